package pdb.app.chat.channels

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import unnamed.x04

/**
 * Mutes or unmutes the channel on the IO dispatcher and passes the call result downstream.
 */
class MuteChannelFlowCollector(
    private val collector: FlowCollector<x04<Unit>>,
    private val isMute: Boolean,
    private val channel: ChatListItem.ChannelItem,
) : FlowCollector<@JvmSuppressWildcards ChatClient> {

    override suspend fun emit(value: ChatClient) {
        collector.emit(
            withContext(Dispatchers.IO) {
                // isMute picks which of the two client calls runs; both take the channel's type
                // and id.
                when (isMute) {
                    true -> value.u0(channel.channel.type, channel.channel.id)
                    else -> value.X0(channel.channel.type, channel.channel.id)
                }.await()
            }
        )
    }

}
