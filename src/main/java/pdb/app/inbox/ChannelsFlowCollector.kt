/*
 * Exposes a cold Flow of Result<Unit> fed by a ChatClient flow. Nothing upstream runs until
 * collect is called.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import io.getstream.chat.android.client.utils.Result
import unnamed.RequestItem as ChannelFilterRef

class ChannelsFlowCollector(
	private val upstream: Flow<ChatClient>,
	private val viewModel: InboxChatsViewModel,
	private val filter: ChannelFilterRef,
) : Flow<Result<Unit>> {
	@InternalCoroutinesApi
	override suspend fun collect(collector: FlowCollector<Result<Unit>>) {
		// Each emitted client goes to a RemoveChatCollector that holds the downstream collector,
		// the view model and the filter.
		upstream.collect(RemoveChatCollector(collector, viewModel, filter))
	}
}
