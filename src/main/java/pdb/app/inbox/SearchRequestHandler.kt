package pdb.app.inbox

import pdb.app.inbox.InboxChatsViewModel.SearchChatReq
import unnamed.PagedState

class SearchRequestHandler(private val model: InboxChatsViewModel) {
    fun handle(req: SearchChatReq) {
        // Stored first, so later list updates can check whether it was cancelled.
        InboxChatsViewModel.setSearchRequest(this.model, req)
        // A cancel request shows loading; an empty keyword clears the list.
        if (req.isCancelReq()) {
            InboxChatsViewModel.setChannelsLoading(this.model, true)
        } else if (req.keyword.isEmpty()) {
            InboxChatsViewModel.getChannelsState(this.model).value = PagedState(emptyList())
        }
    }
}
