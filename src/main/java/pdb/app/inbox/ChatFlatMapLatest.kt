/*
 * Runs one search request. It first resets the model's channel list to an empty loading state,
 * then emits the chat items found for the request.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pdb.app.chat.channels.ChatListItem
import unnamed.ListState
import unnamed.LoadState
import kotlinx.coroutines.flow.catch

suspend fun FlowCollector<List<ChatListItem>?>.chatFlatMapLatest(
    model: InboxChatsViewModel,
    req: InboxChatsViewModel.SearchChatReq
) {
    model.channelsState.value = ListState(emptyList(), LoadState.LOADING)

    val upstream = flow { emit(ChatClient.instance()) }

    // Any exception thrown while searching turns into a single null emission, so the collector
    // sees null instead of the failure.
    val mapped = ChatLoadFlow(upstream, req, model)
        .catch { emit(null) }

    emitAll(mapped)
}
