package pdb.app.inbox

import pdb.app.chat.channels.ChatListItem
import pdb.app.inbox.InboxChatsViewModel.SearchChatReq
import unnamed.LoadState
import unnamed.PagedState
import unnamed.loadStateOf

class ChannelListUpdater(private val model: InboxChatsViewModel) {
    suspend fun update(items: List<ChatListItem>) {
        val req: SearchChatReq? = InboxChatsViewModel.getSearchRequest(this.model)
        // Results arriving after a cancel request are dropped instead of replacing the list.
        if (if (req != null) req.isCancelReq() else false) {
            return
        }
        var list: List<ChatListItem> = items
        val result: LoadState = loadStateOf(list)
        val state = InboxChatsViewModel.getChannelsState(this.model)
        val chatListItems: List<ChatListItem> = list
        // An empty result gets one EmptyItem row appended, while the state keeps EMPTY.
        if (result == LoadState.EMPTY) {
            list = buildList<ChatListItem> {
                this.addAll(chatListItems)
                this.add(ChatListItem.EmptyItem())
            }
        }
        state.value = PagedState<List<ChatListItem>>(list, result)
    }
}
