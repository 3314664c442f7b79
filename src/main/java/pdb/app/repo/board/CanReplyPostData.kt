package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Besides canReply, this carries the topic's name, member count and topicID.
 */
@Keep
data class CanReplyPostData (
    @JsonName("canReply") val canReply: Boolean,
    @JsonName("members") val members: Int,
    @JsonName("name") val name: String,
    @JsonName("topicID") val topicID: String,
)
