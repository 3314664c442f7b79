/*
 * Defines the Room table of message attachments. Each row points to a message through messageId,
 * with upload state stored in embedded columns. A helper derives an attachment id from its message
 * id and position.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a message deletes its attachments, and the deferred key is checked only at transaction
 * commit, so rows can be written in either order within one transaction.
 */
@Entity(
    tableName = "attachment_inner_entity",
    foreignKeys = [
        ForeignKey(
            entity = MessageEntity::class,
            parentColumns = ["id"],
            childColumns = ["messageId"],
            onDelete = ForeignKey.CASCADE,
            deferred = true
        )
    ],
    indices = [Index(value = ["messageId"])]
)
public data class AttachmentEntity(
        @ColumnInfo(index = true) @PrimaryKey val id: String,
        val messageId: String,
        val authorName: String?,
        val titleLink: String?,
        val authorLink: String?,
        val thumbUrl: String?,
        val imageUrl: String?,
        val assetUrl: String?,
        val ogUrl: String?,
        val mimeType: String?,
        val fileSize: Int,
        val title: String?,
        val text: String?,
        val type: String?,
        val image: String?,
        val url: String?,
        val name: String?,
        val fallback: String?,
        val uploadFilePath: String?,
        var originalHeight: Int?,
        var originalWidth: Int?,
        @Embedded var uploadState: UploadState?,
        val extraData: Map<String, Any>
) {

    companion object {
        /**
         * Joins the message id and index with an underscore; for example, message "m1" at index 2
         * gives "m1_2".
         */
        fun buildAttachmentId(messageId: String, index: Int): String =
                messageId + "_" + index
    }
}
