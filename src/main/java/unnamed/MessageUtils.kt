package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Message

/**
 * What a chat message holds, read from its type, attachments and extra data.
 */
object MessageUtils {
    /** Text sizes (sp) of a message made only of emoji: one emoji is largest. */
    private val emojiTextSizes = floatArrayOf(40f, 32f, 24f)
    private const val TEXT_SIZE = 16f

    @JvmStatic
    fun isDeleted(message: Message): Boolean = message.type == "deleted" || message.deletedAt != null

    /** Copies the message text to the clipboard. */
    @JvmStatic
    fun copy(message: Message, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.text))
    }

    @JvmStatic
    fun isImage(attachment: Attachment): Boolean =
        attachment.type == "image" || attachment.mimeType?.startsWith("image") == true

    @JvmStatic
    fun isImage(message: Message): Boolean = message.attachments.any { isImage(it) }

    @JvmStatic
    fun isImageMessage(message: Message): Boolean = isImage(message)

    @JvmStatic
    fun isAudio(attachment: Attachment): Boolean =
        attachment.type == "audio" || attachment.mimeType?.startsWith("audio") == true

    @JvmStatic
    fun isGiphy(attachment: Attachment): Boolean = attachment.extraData["isGiphy"] == true

    @JvmStatic
    fun isSticker(attachment: Attachment): Boolean = attachment.type == "sticker"

    @JvmStatic
    fun isLocation(attachment: Attachment): Boolean = attachment.type == "location"

    /** A paper plane the message answers. */
    @JvmStatic
    fun isReferAttachment(attachment: Attachment): Boolean = attachment.type == "paper_plane"

    /** Several images shown as one stack. */
    @JvmStatic
    fun isStackedAttachment(attachment: Attachment): Boolean = attachment.extraData["stacked"] == true

    @JvmStatic
    fun isSupportedAttachment(attachment: Attachment): Boolean =
        isImage(attachment) || isAudio(attachment) || isSticker(attachment) || isLocation(attachment) ||
            isReferAttachment(attachment)

    /** A link preview (Open Graph) attachment. */
    @JvmStatic
    fun isLink(attachment: Attachment): Boolean = attachment.ogUrl != null || attachment.titleLink != null

    /** One attachment and no text. */
    @JvmStatic
    fun isSingle(message: Message): Boolean = message.text.isEmpty() && message.attachments.size == 1

    @JvmStatic
    fun url(attachment: Attachment): String? =
        attachment.imageUrl ?: attachment.url ?: attachment.assetUrl ?: attachment.thumbUrl

    @JvmStatic
    fun imageUrl(message: Message): String = message.attachments.firstOrNull { isImage(it) }?.let { url(it) }.orEmpty()

    @JvmStatic
    fun width(attachment: Attachment): Int = attachment.originalWidth ?: 1

    @JvmStatic
    fun height(attachment: Attachment): Int = attachment.originalHeight ?: 1

    /** The recorded length of an audio attachment. */
    @JvmStatic
    fun getDuration(attachment: Attachment): Float? = (attachment.extraData["duration"] as? Number)?.toFloat()

    /** A notice the app shows in the chat, not something a user wrote. */
    @JvmStatic
    fun isSystemNotice(message: Message): Boolean = message.extraData["systemNotice"] == true

    @JvmStatic
    fun customType(message: Message): String? = message.extraData["customType"] as? String

    @JvmStatic
    fun createdTime(message: Message?): Long = (message?.createdAt ?: message?.createdLocallyAt)?.time ?: 0L

    /** How many emoji a message made only of emoji holds; null for other messages. */
    @JvmStatic
    fun fullEmojiCount(message: Message): Int? = (message.extraData["fullAllEmojiCount"] as? Number)?.toInt()?.takeIf { it > 0 }

    @JvmStatic
    fun textSizeOfLevel(level: Int): Float = emojiTextSizes.getOrElse(level) { TEXT_SIZE }

    @JvmStatic
    fun textSizeOf(message: Message): Float = fullEmojiCount(message)?.let { textSizeOfLevel(it - 1) } ?: TEXT_SIZE

    private fun invite(message: Message): Map<*, *>? = message.extraData["groupChatInvitation"] as? Map<*, *>

    @JvmStatic
    fun inviteLink(message: Message): String? = invite(message)?.get("link") as? String

    @JvmStatic
    fun inviteImage(message: Message): String? = invite(message)?.get("image") as? String

    @JvmStatic
    fun inviteTitle(message: Message): String? = invite(message)?.get("title") as? String

    @JvmStatic
    fun inviteContent(message: Message): String? = invite(message)?.get("content") as? String

    @JvmStatic
    fun inviteFooter(message: Message): String? = invite(message)?.get("footer") as? String
}
