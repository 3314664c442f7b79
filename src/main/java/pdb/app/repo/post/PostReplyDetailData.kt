package pdb.app.repo.post

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Wraps the reply object found under the "postReply" key.
 */
@Keep
data class PostReplyDetailData(
    @JsonName("postReply")
    val replyDetail: PostReplyDetail
)
