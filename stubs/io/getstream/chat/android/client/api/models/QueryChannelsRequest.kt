// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): one page of a
// channel query.
package io.getstream.chat.android.client.api.models

import io.getstream.chat.android.client.api.models.querysort.QuerySortByField
import io.getstream.chat.android.client.api.models.querysort.QuerySorter
import io.getstream.chat.android.client.models.Channel

data class QueryChannelsRequest(
    val filter: FilterObject,
    val offset: Int = 0,
    val limit: Int,
    val querySort: QuerySorter<Channel> = QuerySortByField(),
    /** How many of the latest messages each channel carries. */
    val messageLimit: Int = 0,
    /** How many members each channel carries. */
    val memberLimit: Int = 1,
)
