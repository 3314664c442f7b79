/*
 * Receives each chat client, hides the channel on the IO dispatcher, logs a tracking event for the
 * other member, and emits that outcome to the wrapped collector.
 */
package pdb.app.chat.channels

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import pdb.app.common.track.Track
import unnamed.getOtherUser
import unnamed.isRequestChannel

/**
 * Leaves the channel on the IO dispatcher, tracks it for the other user
 * and passes the result (null without another user) downstream.
 */
class LeaveChannelFlowCollector(
    private val collector: FlowCollector<Unit?>,
    private val channel: ChatListItem.ChannelItem,
) : FlowCollector<@JvmSuppressWildcards ChatClient> {

    override suspend fun emit(value: ChatClient) {
        collector.emit(
            withContext(Dispatchers.IO) {
                // The true argument asks the library to clear the channel's history; await()
                // suspends until the call finishes.
                value.hideChannel(
                    channel.channel.type,
                    channel.channel.id,
                    true
                ).await()

                // Without another user the block yields null; otherwise a request channel logs a
                // leave-request event and any other channel a leave-chat event, both keyed by that
                // user's id.
                when (val otherUser = channel.channel.getOtherUser()) {
                    null -> null
                    else -> {
                        if (channel.channel.isRequestChannel()) {
                            Track.logLeaveRequest(otherUser.id)
                        } else {
                            Track.logLeaveChat(otherUser.id)
                        }
                    }
                }
            }
        )
    }

}
