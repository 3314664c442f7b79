package unnamed

import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.utils.SyncStatus
import pdb.app.repo.user.UserProfile
import java.util.Date

/**
 * Sealed, so both when blocks below must cover every subtype; a new subtype will not compile until
 * both handle it.
 */
sealed class MessageListItem {
    data class LoadingOlderItem(var state: LoadState) : MessageListItem()

    data class MessageItem(
        val message: Message,
        val isMine: Boolean = false,
        val isHeader: Boolean = false,
        val isMessageRead: Boolean = true,
        val viewType: Int = Int.MAX_VALUE - 1,
        val readUser: User? = null,
        val reactions: List<ReactionGroup>? = null,
        val syncStatus: SyncStatus = SyncStatus.COMPLETED,
        val fullEmojiCount: Int? = null,
        val blurAvatar: Boolean = false,
        val showName: Boolean = false,
    ) : MessageListItem(), Timestamped {
        /**
         * Reads the wrapped message's status, not this item's own syncStatus field.
         */
        override fun isPermanentlyFailed(): Boolean = message.syncStatus == SyncStatus.FAILED_PERMANENTLY

        /**
         * A message without createdAt reports 0, so it orders before every dated item.
         */
        override fun getTimestamp(): Long = message.createdAt?.time ?: 0

        /** The emoji text size level of a message made only of emoji (its count less one). */
        val textSizeLevel: Int? get() = fullEmojiCount?.let { it - 1 }
    }

    data class DateSeparatorItem(val date: Date) : MessageListItem()

    data class SimpleContent(val id: String, val content: CharSequence, val style: String?) : MessageListItem()

    data class LocalImageMessage(
        val id: String,
        val uri: Uri,
        val saveUri: Uri,
        val mediaType: ImageHeaderParser.ImageType,
        val width: Int = 1, val height: Int = 1,
        val isFileCopied: Boolean = false,
        val replyMessage: Message? = null,
        val createTime: Long = System.currentTimeMillis(),
        val syncStatus: SyncStatus = SyncStatus.IN_PROGRESS
    ) : MessageListItem(), Timestamped {
        override fun isPermanentlyFailed(): Boolean = syncStatus == SyncStatus.FAILED_PERMANENTLY

        /**
         * Defaults to the local time when the item is built.
         */
        override fun getTimestamp(): Long = createTime
    }

    data class ChatUserInfoCard(val userItem: UserProfile, val updateToken: Any? = null, val blur: Boolean = false) :
        MessageListItem()

    data class AgeModeration(val userId: String, val username: String, val age: Int, val payload: Any?) :
        MessageListItem()

    data class Footer(val text: String, val highlight: String) : MessageListItem()

    data class RequestFooter(val content: String) : MessageListItem()

    data class Header(val fromBubble: Boolean, val fromPagerPlane: Boolean, val content: CharSequence? = null) :
        MessageListItem()

    /**
     * Kinds without their own id use fixed strings or prefixed fields; for example, an age card
     * for user "42" gets "ageMod42".
     */
    fun getStringId(): String {
        return when (this) {
            is MessageItem -> message.id
            is DateSeparatorItem -> date.time.toString()
            is LoadingOlderItem -> "LoadingOlderItem"
            is RequestFooter -> "RequestFooter"
            is LocalImageMessage -> id
            is ChatUserInfoCard -> userItem.id
            is Header -> "Header"
            is AgeModeration -> "ageMod" + userId
            is Footer -> "footer$text"
            is SimpleContent -> id
        }
    }

    /**
     * Messages, local images and simple content hash their string id, date separators use epoch millis, and
     * every other kind returns one fixed negative constant.
     */
    fun getStableId(): Long {
        return when (this) {
            is MessageItem -> message.id.hashCode().toLong()
            is DateSeparatorItem -> date.time
            is LoadingOlderItem -> -1
            is RequestFooter -> -2
            is LocalImageMessage -> id.hashCode().toLong()
            is ChatUserInfoCard -> -4
            is Header -> -5
            is AgeModeration -> -6
            is Footer -> -7
            is SimpleContent -> id.hashCode().toLong()
        }
    }

    companion object
}

/** A message of the chat list that has a time and can fail to send. */
interface Timestamped {
    fun isPermanentlyFailed(): Boolean
    fun getTimestamp(): Long
}

/** The reactions of one user on a message: a ReactionUser, then that user's LocalReactions. */
data class ReactionGroup(val items: List<Any>)

/** Who reacted. */
data class ReactionUser(val user: io.getstream.chat.android.client.models.User)

/** Splits text into emoji and other characters. */
object EmojiParser {
    data class Token(val text: String, val isEmoji: Boolean)

    /** Each emoji (with its modifiers and joiners) is one token; other characters one each. */
    fun parse(text: String): List<Token> {
        val tokens = ArrayList<Token>()
        var i = 0
        while (i < text.length) {
            val start = i
            val codePoint = text.codePointAt(i)
            i += Character.charCount(codePoint)
            if (!isEmojiCodePoint(codePoint)) {
                tokens += Token(text.substring(start, i), false)
                continue
            }
            // Variation selectors, skin tones and joined parts belong to the same emoji.
            while (i < text.length) {
                val next = text.codePointAt(i)
                if (next == 0x200D && i + 1 < text.length) {
                    i += 1
                    i += Character.charCount(text.codePointAt(i))
                } else if (next == 0xFE0F || next in 0x1F3FB..0x1F3FF) {
                    i += Character.charCount(next)
                } else {
                    break
                }
            }
            tokens += Token(text.substring(start, i), true)
        }
        return tokens
    }

    private fun isEmojiCodePoint(codePoint: Int): Boolean =
        codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF || codePoint in 0x2B00..0x2BFF
}
