// Stand-in for the Stream Chat Android offline plugin 5.x (not served by Maven Central): counts and
// mutes of the connected user, kept up to date from the in-memory store.
package io.getstream.chat.android.offline.plugin.state.global

import io.getstream.chat.android.client.models.ChannelMute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class GlobalState internal constructor() {
    internal val totalUnread = MutableStateFlow(0)
    internal val unreadChannels = MutableStateFlow(0)
    internal val mutes = MutableStateFlow<List<ChannelMute>>(emptyList())

    /** Unread messages over the user's channels that are not muted. */
    val totalUnreadCount: StateFlow<Int> = totalUnread

    /** The user's channels (not muted) with unread messages. */
    val channelUnreadCount: StateFlow<Int> = unreadChannels

    val channelMutes: StateFlow<List<ChannelMute>> = mutes
}
