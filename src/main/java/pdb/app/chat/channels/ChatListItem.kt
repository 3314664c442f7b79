package pdb.app.chat.channels

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import pdb.app.repo.analysis.UserRoleBadge
import unnamed.ChatChannelUtilsKt
import unnamed.isExpireChannel
import unnamed.isMuted
import unnamed.isRequestChannel

/**
 * A row of the chat list. sortOrder is the adapter's view type; key identifies the row across
 * updates.
 */
sealed class ChatListItem {
    abstract val key: String
    abstract val sortOrder: Int

    /** A chat with one user or a group. isActive is false for expired chats. */
    class ChannelItem(
        val channel: Channel,
        val isActive: Boolean = true,
        private val muted: Boolean = channel.isMuted(),
        val isBlur: Boolean = false,
    ) : ChatListItem() {
        override val key: String get() = channel.cid
        override val sortOrder: Int get() = 0

        /** The mute state flipped on the row before the server confirms it. */
        var localIsMute: Boolean? = null

        val id: String get() = channel.id
        val isMuted: Boolean get() = localIsMute ?: muted
        val isRequest: Boolean get() = channel.isRequestChannel()
        val isExpired: Boolean get() = !isActive && channel.isExpireChannel()
        val unreadCount: Int get() = channel.unreadCount ?: 0

        fun getOtherMember(): Member? = ChatChannelUtilsKt.getOtherMembers(channel).firstOrNull()

        private val other get() = getOtherMember()?.user

        val isOnline: Boolean get() = other?.extraData?.get("online") == true
        val coverUrl: String? get() = channel.image.ifEmpty { other?.image }
        val displayName: String get() = channel.name.ifEmpty { other?.name.orEmpty() }
        val badges: List<UserRoleBadge>? get() = null
        val mbti: String? get() = other?.extraData?.get("mbti") as? String
        val lastMessagePreview: String? get() = channel.messages.lastOrNull()?.let { previewOf(it) }
        val lastMessageTime: Long? get() = channel.lastUpdated?.time

        /** When an expiring chat closes. */
        val expiredAt: Long
            get() = ChatChannelUtilsKt.getExpiryTime(channel, ChatChannelUtilsKt.getExpiredChannelDuration())

        /** Hours left of an expiring chat in its last day; 0 otherwise. */
        val expiredHintHours: Int
            get() {
                if (!channel.isExpireChannel() || isExpired) return 0
                val left = expiredAt - System.currentTimeMillis()
                return if (left in 1..DAY) ((left + HOUR - 1) / HOUR).toInt() else 0
            }
    }

    /** The entry to the message requests, with their unread count. */
    data class RequestItem(val unreadCount: Int) : ChatListItem() {
        override val key: String get() = "request"
        override val sortOrder: Int get() = Int.MAX_VALUE
    }

    data class TitleItem(val text: String) : ChatListItem() {
        override val key: String get() = "title$text"
        override val sortOrder: Int get() = Int.MAX_VALUE - 1
    }

    /** Closes the list; canGoToExpired links it to the expired chats. */
    data class FooterItem(val text: String, val canGoToExpired: Boolean = false, val unreadCount: Int = 0) : ChatListItem() {
        override val key: String get() = "footer"
        override val sortOrder: Int get() = Int.MAX_VALUE - 2
        val hasExpired: Boolean get() = canGoToExpired
    }

    class EmptyItem : ChatListItem() {
        override val key: String get() = "empty"
        override val sortOrder: Int get() = Int.MAX_VALUE - 3
        override fun equals(other: Any?): Boolean = other is EmptyItem
        override fun hashCode(): Int = key.hashCode()
    }

    /** A message found by a search, shown in the row of its chat. */
    data class MessageItem(
        val message: Message,
        val channelName: String,
        val channelImage: String,
        val channel: Channel,
        val displayName: String,
        val isOwner: Boolean,
        val badges: List<UserRoleBadge>?,
    ) : ChatListItem() {
        override val key: String get() = message.id
        override val sortOrder: Int get() = 1
        val isOnline: Boolean get() = message.user.extraData["online"] == true
        val unreadCount: Int get() = 0
        val isChannelMuted: Boolean get() = channel.isMuted()
        val coverUrl: String get() = channelImage.ifEmpty { message.user.image }
        val mbti: String? get() = message.user.extraData["mbti"] as? String
        val previewText: String get() = previewOf(message)
        val createdAtTime: Long? get() = (message.createdAt ?: message.createdLocallyAt)?.time
    }

    companion object {
        private const val HOUR = 3_600_000L
        private const val DAY = 24 * HOUR

        fun fromChannel(
            channel: Channel,
            isActive: Boolean = true,
            isMuted: Boolean = channel.isMuted(),
            isBlur: Boolean = false,
        ): ChannelItem = ChannelItem(channel, isActive, isMuted, isBlur)

        /** Text of a message for a list row: attachments show as their kind. */
        fun previewOf(message: Message): String = when {
            message.text.isNotEmpty() -> message.text
            message.attachments.any { it.type == "image" } -> "[Image]"
            message.attachments.any { it.type == "audio" } -> "[Audio]"
            else -> ""
        }
    }
}

/** Which parts of a chat row changed between two snapshots; a full bind has all of them. */
data class ChannelChanges(
    val isAvatarChanged: Boolean,
    val isNameChanged: Boolean,
    val isMessageChanged: Boolean,
    val isTimeChanged: Boolean,
    val isUnreadChanged: Boolean,
    val isMuteChanged: Boolean,
    val isHighlightChanged: Boolean,
) {
    val hasChanges: Boolean
        get() = isAvatarChanged || isNameChanged || isMessageChanged || isTimeChanged ||
            isUnreadChanged || isMuteChanged || isHighlightChanged

    fun merge(other: ChannelChanges): ChannelChanges = ChannelChanges(
        isAvatarChanged || other.isAvatarChanged,
        isNameChanged || other.isNameChanged,
        isMessageChanged || other.isMessageChanged,
        isTimeChanged || other.isTimeChanged,
        isUnreadChanged || other.isUnreadChanged,
        isMuteChanged || other.isMuteChanged,
        isHighlightChanged || other.isHighlightChanged,
    )

    companion object {
        fun all() = ChannelChanges(true, true, true, true, true, true, true)
        fun none() = ChannelChanges(false, false, false, false, false, false, false)
    }
}

/** Message rows change in the same parts as chat rows. */
typealias MessageChanges = ChannelChanges
