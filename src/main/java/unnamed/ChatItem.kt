package unnamed

import io.getstream.chat.android.client.models.Channel

/**
 * An entry of the inbox chats header's horizontal strip: the contacts entry, the bubbling entry
 * and its hint, and the message requests.
 */
sealed class ChatItem : InboxItem {
    abstract val id: String
}

/** Opens the current user's follow list. */
object ContactsItem : ChatItem() {
    override val id: String get() = "contacts"
}

/** Opens the bubbling web page. */
object BubblingItem : ChatItem() {
    override val id: String get() = "bubbling"
}

/** Explains bubbling; opens the same page. */
object BubblingHintItem : ChatItem() {
    override val id: String get() = "bubbling_hint"
}

/** A message request of another user; it expires at [expiresAt], when its blurred period is over. */
data class RequestItem(val channel: Channel, val expiresAt: Long) : ChatItem() {
    override val id: String get() = channel.id

    fun isExpired(): Boolean = expiresAt <= System.currentTimeMillis()

    fun isOnline(): Boolean = channel.getOtherUser()?.extraData?.get("online") == true

    fun unreadCount(): Int = channel.unreadCount ?: 0

    fun coverUrl(): String? = channel.getOtherUser()?.image ?: channel.image

    /** Hours left before the request expires, rounded up, as "5h". */
    fun statusText(): String =
        "${((expiresAt - System.currentTimeMillis()).coerceAtLeast(0) + 3_599_999) / 3_600_000}h"
}
