// Stand-in for the Stream Chat Android offline plugin 5.x (not served by Maven Central): the live
// result of a channel query; it follows the in-memory store as channels change.
package io.getstream.chat.android.offline.plugin.state.querychannels

import io.getstream.chat.android.client.api.models.FilterObject
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.querysort.QuerySorter
import io.getstream.chat.android.client.models.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class QueryChannelsState internal constructor(internal val firstPage: QueryChannelsRequest) {
    internal val filter: FilterObject get() = firstPage.filter
    internal val sort: QuerySorter<Channel> get() = firstPage.querySort

    /** How many channels the pages asked for so far; 0 before the first page. */
    internal var requested = 0

    internal val channelsFlow = MutableStateFlow<List<Channel>?>(null)
    internal val loadingFlow = MutableStateFlow(false)
    internal val nextPageFlow = MutableStateFlow<QueryChannelsRequest?>(null)
    internal val endFlow = MutableStateFlow(false)

    /** Null until the first page is loaded. */
    val channels: StateFlow<List<Channel>?> = channelsFlow
    val loading: StateFlow<Boolean> = loadingFlow

    /** The request of the page after the loaded ones; null before the first page. */
    val nextPageRequest: StateFlow<QueryChannelsRequest?> = nextPageFlow
    val endOfChannels: StateFlow<Boolean> = endFlow
}
