// Stand-in for the Stream Chat Android offline plugin 5.x (not served by Maven Central): the state
// extensions of ChatClient, served from the in-memory store.
package io.getstream.chat.android.offline.extensions

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import io.getstream.chat.android.offline.plugin.state.global.GlobalState
import io.getstream.chat.android.offline.plugin.state.querychannels.QueryChannelsState
import kotlinx.coroutines.flow.StateFlow

val ChatClient.globalState: GlobalState
    get() = globalStateInternal

/** The same state is returned for the same filter and sort; it loads its first page at once. */
fun ChatClient.queryChannelsAsState(request: QueryChannelsRequest): StateFlow<QueryChannelsState?> =
    queryStateOf(request)

/** Shows at least the latest [messageLimit] messages of the channel. */
fun ChatClient.watchChannelAsState(cid: String, messageLimit: Int): StateFlow<ChannelState> =
    channelStateOf(cid, messageLimit)

/** Adds [messageLimit] older messages to the channel's state. */
fun ChatClient.loadOlderMessages(cid: String, messageLimit: Int): Call<Channel> =
    loadOlder(cid, messageLimit)
