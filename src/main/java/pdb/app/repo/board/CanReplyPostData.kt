/*
 * Gson model for reply permission, bundling the canReply flag with a topic's id, name and member
 * count.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CanReplyPostData (
    @SerializedName("canReply") val canReply: Boolean,
    @SerializedName("members") val members: Int,
    @SerializedName("name") val name: String,
    @SerializedName("topicID") val topicID: String,
)
