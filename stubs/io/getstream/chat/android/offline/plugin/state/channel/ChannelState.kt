// Stand-in for the Stream Chat Android offline plugin 5.x (not served by Maven Central): the live
// state of one watched channel as the connected user sees it, kept up to date from the in-memory
// store.
package io.getstream.chat.android.offline.plugin.state.channel

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.ChannelUserRead
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.TypingEvent
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Date

data class ChannelData(
    val type: String,
    val channelId: String,
    val cid: String = "$type:$channelId",
    val name: String = "",
    val image: String = "",
    val createdBy: User = User(),
    val frozen: Boolean = false,
    val createdAt: Date? = null,
    val memberCount: Int = 0,
    val extraData: Map<String, Any> = emptyMap(),
)

class ChannelState internal constructor(val channelType: String, val channelId: String) {
    val cid: String = "$channelType:$channelId"

    /** How many of the latest messages are shown; grows with loadOlderMessages. */
    internal var window = 0
    internal var channel = Channel(cid = cid, id = channelId, type = channelType)

    internal val messagesFlow = MutableStateFlow<List<Message>>(emptyList())
    internal val readsFlow = MutableStateFlow<List<ChannelUserRead>>(emptyList())
    internal val typingFlow = MutableStateFlow(TypingEvent(channelId, emptyList()))
    internal val membersFlow = MutableStateFlow<List<Member>>(emptyList())
    internal val channelDataFlow = MutableStateFlow(ChannelData(channelType, channelId))
    internal val mutedFlow = MutableStateFlow(false)
    internal val hiddenFlow = MutableStateFlow(false)
    internal val unreadFlow = MutableStateFlow(0)
    internal val loadingFlow = MutableStateFlow(false)
    internal val loadingOlderFlow = MutableStateFlow(false)
    internal val endOfOlderFlow = MutableStateFlow(false)

    /** Oldest first; own messages that failed to send are included with their failed status. */
    val messages: StateFlow<List<Message>> = messagesFlow
    val reads: StateFlow<List<ChannelUserRead>> = readsFlow

    /** The other members who are typing. */
    val typing: StateFlow<TypingEvent> = typingFlow
    val members: StateFlow<List<Member>> = membersFlow
    val channelData: StateFlow<ChannelData> = channelDataFlow
    val muted: StateFlow<Boolean> = mutedFlow
    val hidden: StateFlow<Boolean> = hiddenFlow
    val unreadCount: StateFlow<Int> = unreadFlow
    val loading: StateFlow<Boolean> = loadingFlow
    val loadingOlderMessages: StateFlow<Boolean> = loadingOlderFlow
    val endOfOlderMessages: StateFlow<Boolean> = endOfOlderFlow

    fun toChannel(): Channel = channel
}
