package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * JsonName pins each JSON key, so properties can be renamed safely.
 */
@Keep
data class CanReplyPostData(
    @field:JsonName(value = "canReply") val canReply: Boolean,
    @field:JsonName(value = "members") val members: Int,
    @field:JsonName(value = "name") val name: String,
    @field:JsonName(value = "topicID") val topicID: String
)
