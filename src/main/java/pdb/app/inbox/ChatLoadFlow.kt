/*
 * Turns a stream of chat clients into search results. Each client collected goes to
 * ChatMapCollector, which runs the request against the model and emits either a list or null.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.chat.channels.ChatListItem

class ChatLoadFlow(
    private val upstream: Flow<ChatClient>,
    private val req: InboxChatsViewModel.SearchChatReq,
    private val model: InboxChatsViewModel
) : Flow<List<ChatListItem>?> {
    override suspend fun collect(collector: FlowCollector<List<ChatListItem>?>) {
        upstream.collect(ChatMapCollector(collector, req, model))
    }
}
