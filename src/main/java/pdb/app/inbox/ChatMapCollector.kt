/*
 * Runs the channel search once for each incoming client and passes its result, or null,
 * downstream.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull
import pdb.app.chat.channels.ChatListItem

class ChatMapCollector(
    private val downstream: FlowCollector<List<ChatListItem>?>,
    private val req: InboxChatsViewModel.SearchChatReq,
    private val model: InboxChatsViewModel
) : FlowCollector<ChatClient> {
    override suspend fun emit(value: ChatClient) {
        // Emits null when the search does not finish within two seconds.
        val result = withTimeoutOrNull(2000) {
            // The client value is not used here. A new ChannelSearchQuery over the model is built
            // on every emission.
            ChannelSearchQuery(model).search(req)
        }
        downstream.emit(result)
    }
}
