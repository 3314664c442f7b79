package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import io.getstream.chat.android.client.utils.Result
import unnamed.RequestItem as ChannelFilterRef

/**
 * Per client of ChannelsFlowCollector: drops [item] from the request list, then hides its channel
 * on the server with the history cleared, and hands the answer on.
 */
class RemoveChatCollector(
    private val downstream: FlowCollector<Result<Unit>>,
    private val viewModel: InboxChatsViewModel,
    private val item: ChannelFilterRef,
) : FlowCollector<ChatClient> {
    override suspend fun emit(value: ChatClient) {
        viewModel.requests.removeIf { it is ChannelFilterRef && it.channel.cid == item.channel.cid }
        viewModel.refreshRequestList()
        downstream.emit(withContext(Dispatchers.IO) {
            value.hideChannel(item.channel.type, item.id, true).await()
        })
    }
}
