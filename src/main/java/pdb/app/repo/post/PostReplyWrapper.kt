package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps the single reply returned under the "postReply" key.
 */
@Keep
data class PostReplyWrapper (
    @JsonName("postReply")
    val postReply: PostReply
)
