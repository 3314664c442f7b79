/*
 * Gson envelope that unwraps one PostReply from the JSON field postReply.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PostReplyWrapper (
    @SerializedName("postReply")
    val postReply: PostReply
)
