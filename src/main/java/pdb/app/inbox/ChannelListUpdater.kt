/*
 * Publishes loaded chat items into the view model's channel state unless the current search
 * request is a cancel request; an EMPTY load state gets a trailing empty-placeholder item
 * appended.
 */
package pdb.app.inbox

import pdb.app.chat.channels.ChatListItem
import pdb.app.inbox.InboxChatsViewModel.SearchChatReq
import unnamed.LoadState
import unnamed.DataState
import unnamed.toLoadState

class ChannelListUpdater(private val model: InboxChatsViewModel) {
    suspend fun update(items: List<ChatListItem>) {
        val req: SearchChatReq? = this.model.searchRequest
        // A null search request counts as not cancelled, so the update goes ahead.
        if (if (req != null) req.isCancelReq() else false) {
            return
        }
        var list: List<ChatListItem> = items
        val result: LoadState = toLoadState(list)
        val state = this.model.channelsState
        val chatListItems: List<ChatListItem> = list
        // The load state comes from the original items, before the placeholder is added.
        if (result == LoadState.EMPTY) {
            list = buildList<ChatListItem> {
                this.addAll(chatListItems)
                this.add(ChatListItem.EmptyItem())
            }
        }
        state.value = DataState<List<ChatListItem>>(list, result)
    }
}
