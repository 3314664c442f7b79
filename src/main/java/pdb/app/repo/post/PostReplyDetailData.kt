package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps the reply object found under the "postReply" key.
 */
@Keep
data class PostReplyDetailData(
    @JsonName("postReply")
    val replyDetail: PostReplyDetail
)
