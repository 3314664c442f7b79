package pdb.app.inbox

import kotlinx.coroutines.flow.FlowCollector

class ChatFilterCollector(
    private val downstream: FlowCollector<InboxChatsViewModel.SearchChatReq>
) : FlowCollector<InboxChatsViewModel.SearchChatReq> {
    override suspend fun emit(value: InboxChatsViewModel.SearchChatReq) {
        // Only requests that are not cancelled and carry a keyword pass through.
        if (!value.isCancelReq() && value.keyword.isNotEmpty()) {
            // Emit suspends until downstream handles the request, so upstream waits for each
            // accepted one.
            downstream.emit(value)
        }
    }
}
