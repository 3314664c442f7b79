/*
 * Wraps a client flow so that collecting it hands each client to LeaveChannelFlowCollector, which
 * leaves the channel and forwards a nullable result to the downstream collector.
 */
package pdb.app.chat.channels

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted client to the result of leaving [channel].
 */
class LeaveChannelFlow(
    private val flow: Flow<@JvmSuppressWildcards ChatClient>,
    private val channel: ChatListItem.ChannelItem,
) : Flow<@JvmSuppressWildcards Unit?> {
    override suspend fun collect(collector: FlowCollector<@JvmSuppressWildcards Unit?>) {
        flow.collect(LeaveChannelFlowCollector(collector, channel))
    }
}
