/*
 * Request body for sending a reply, whose target comment ID may be null and whose media lists are
 * optional.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import unnamed.ReplyRequest

@Keep
data class PostReplyReqBody(
    val replyToCommentID: String?,
    val comment: String,
    val images: List<String>? = null,
    val audios: List<String>? = null
) : ReplyRequest
