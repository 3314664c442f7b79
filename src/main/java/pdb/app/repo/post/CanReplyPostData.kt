package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SerializedName pins each JSON key, so properties can be renamed safely.
 */
@Keep
data class CanReplyPostData(
    @field:SerializedName(value = "canReply") val canReply: Boolean,
    @field:SerializedName(value = "members") val members: Int,
    @field:SerializedName(value = "name") val name: String,
    @field:SerializedName(value = "topicID") val topicID: String
)
