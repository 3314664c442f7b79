/*
 * Merges freshly received messages with copies already held, so that an image URL on an older
 * attachment is kept when the incoming one differs. mergeMessages looks up each new message by id
 * in the old map, and mergeMessage passes both attachment lists to mergeAttachments. That method
 * pairs each new attachment with the first old attachment judged a duplicate, and mergeAttachment
 * then decides which imageUrl survives. The class keeps no state beyond the helper used for the
 * image checks.
 */
package unnamed

import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Message

internal class AttachmentMerger(
    private val attachmentHelper: AttachmentHelper = AttachmentHelper(),
) {
    /**
     * An attachment counts as empty only when every text field listed is null or blank and
     * fileSize is exactly zero; type, mimeType and imageUrl are not consulted.
     */
    fun isEmptyAttachment(attachment: Attachment): Boolean =
        attachment.authorName.isNullOrBlank() &&
            attachment.titleLink.isNullOrBlank() &&
            attachment.fileSize == 0 &&
            attachment.title.isNullOrBlank() &&
            attachment.text.isNullOrBlank() &&
            attachment.name.isNullOrBlank() &&
            attachment.fallback.isNullOrBlank()

    /**
     * Compares field by field but ignores imageUrl, so an attachment whose image URL changed still
     * pairs with its earlier copy; an empty first argument never matches, not even an identical
     * empty attachment.
     */
    fun isDuplicateAttachment(attachment: Attachment, optimistic: Attachment): Boolean =
        attachment.authorName == optimistic.authorName &&
        attachment.titleLink == optimistic.titleLink &&
        attachment.mimeType == optimistic.mimeType &&
        attachment.fileSize == optimistic.fileSize &&
        attachment.title == optimistic.title &&
        attachment.text == optimistic.text &&
        attachment.type == optimistic.type &&
        attachment.name == optimistic.name &&
        attachment.fallback == optimistic.fallback &&
        isEmptyAttachment(attachment).not()

    fun mergeAttachment(newAttachment: Attachment, oldAttachment: Attachment?): Attachment =
        if (oldAttachment != null && !oldAttachment.imageUrl.isNullOrEmpty()) {
            // The old URL wins only when it differs and the old attachment passes both helper
            // checks; e.g. old "a", new "b", renderable image gives a result carrying "a".
            if (newAttachment.imageUrl != oldAttachment.imageUrl && attachmentHelper.isImage(oldAttachment) && attachmentHelper.isRenderable(oldAttachment)) {
                newAttachment.copy(imageUrl = oldAttachment.imageUrl)
            } else {
                newAttachment
            }
        } else {
            newAttachment
        }

    fun mergeMessage(newMessage: Message, oldMessage: Message?): Message =
        if (newMessage.attachments.isNotEmpty() && oldMessage != null) {
            // Returns a copy whose attachment order and count follow the new message.
            newMessage.copy(attachments = mergeAttachments(newMessage.attachments, oldMessage.attachments).toMutableList())
        } else {
            newMessage
        }

    fun mergeAttachments(newAttachments: List<Attachment>, oldAttachments: List<Attachment>): List<Attachment> =
        newAttachments.map { newAttachment ->
            val matchingAttachment = oldAttachments.find { oldAttachment -> isDuplicateAttachment(oldAttachment, newAttachment) }
            // matchingAttachment is null when no old attachment matches, which leaves the new
            // attachment unchanged.
            mergeAttachment(newAttachment, matchingAttachment)
        }

    fun mergeMessages(newMessages: List<Message>, oldMessages: Map<String, Message>): List<Message> =
        if (oldMessages.isEmpty()) {
            newMessages
        } else {
            newMessages.map { newMessage -> mergeMessage(newMessage, oldMessages[newMessage.id]) }
        }
}
