/*
 * Wraps the single reply found under the JSON key "postReply".
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PostReplyDetailData(
    @SerializedName("postReply")
    val replyDetail: PostReplyDetail
)
