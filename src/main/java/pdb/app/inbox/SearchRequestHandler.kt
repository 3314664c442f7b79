/*
 * Records each search request on the view model; cancel requests switch channels to loading, and
 * empty keywords publish an empty channel list.
 */
package pdb.app.inbox

import pdb.app.inbox.InboxChatsViewModel.SearchChatReq
import unnamed.DataState

class SearchRequestHandler(private val model: InboxChatsViewModel) {
    fun handle(req: SearchChatReq) {
        this.model.searchRequest = req
        if (req.isCancelReq()) {
            this.model.setChannelsLoading(true)
        } else if (req.keyword.isEmpty()) {
            this.model.channelsState.value = DataState(emptyList())
        }
    }
}
