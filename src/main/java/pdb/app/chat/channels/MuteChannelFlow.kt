/*
 * Wraps a client flow so that each collected client goes to MuteChannelFlowCollector, which mutes
 * when isMute is true and unmutes otherwise, then forwards the call's Result downstream.
 */
package pdb.app.chat.channels

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import io.getstream.chat.android.client.utils.Result

/**
 * Maps each emitted client to the result of muting or unmuting [channel].
 */
class MuteChannelFlow(
    private val flow: Flow<@JvmSuppressWildcards ChatClient>,
    private val isMute: Boolean,
    private val channel: ChatListItem.ChannelItem,
) : Flow<@JvmSuppressWildcards Result<Unit>> {
    override suspend fun collect(collector: FlowCollector<Result<Unit>>) {
        flow.collect(MuteChannelFlowCollector(collector, isMute, channel))
    }
}
