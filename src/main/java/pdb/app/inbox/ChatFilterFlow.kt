/*
 * Wraps an upstream of search requests so that each collection forwards only the requests that
 * ChatFilterCollector lets through.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatFilterFlow(
    private val upstream: Flow<InboxChatsViewModel.SearchChatReq>
) : Flow<InboxChatsViewModel.SearchChatReq> {
    override suspend fun collect(
        collector: FlowCollector<InboxChatsViewModel.SearchChatReq>
    ) {
        upstream.collect(ChatFilterCollector(collector))
    }
}
