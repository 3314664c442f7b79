/*
 * Extends EventListener with callbacks for unread counts, per-channel typing events, user and
 * channel mutes and loading changes, plus a getter for the listener's ClientState.
 */
package unnamed

import io.getstream.chat.android.client.models.ChannelMute
import io.getstream.chat.android.client.models.Mute
import io.getstream.chat.android.client.models.TypingEvent
import io.getstream.chat.android.client.setup.state.ClientState

interface ChatEventListener : EventListener {
    fun onUnreadCountChanged(unreadCount: Int)
    fun onTotalUnreadChanged(unreadCount: Int)
    fun onTypingEvent(channelEqCid: String, event: TypingEvent)
    fun onMutesUpdated(mutes: List<Mute>)
    fun onChannelMutesUpdated(mutes: List<ChannelMute>)
    fun onLoadingChanged(loading: Boolean)
    fun getClientState(): ClientState
}
