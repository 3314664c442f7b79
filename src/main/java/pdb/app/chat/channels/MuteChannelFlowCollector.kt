/*
 * Turns each chat client into one mute or unmute call run on the IO dispatcher, then emits the
 * awaited Result to the wrapped collector back on the caller's context.
 */
package pdb.app.chat.channels

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import io.getstream.chat.android.client.utils.Result

/**
 * Mutes or unmutes the channel on the IO dispatcher and passes the call result downstream.
 */
class MuteChannelFlowCollector(
    private val collector: FlowCollector<Result<Unit>>,
    private val isMute: Boolean,
    private val channel: ChatListItem.ChannelItem,
) : FlowCollector<@JvmSuppressWildcards ChatClient> {

    override suspend fun emit(value: ChatClient) {
        collector.emit(
            withContext(Dispatchers.IO) {
                // isMute picks which call is built, and await() is applied once to whichever was
                // chosen.
                when (isMute) {
                    true -> value.muteChannel(channel.channel.type, channel.channel.id)
                    else -> value.unmuteChannel(channel.channel.type, channel.channel.id)
                }.await()
            }
        )
    }

}
