package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * The id is read from either the "commentId" or the "postID" JSON key.
 */
@Keep
data class PostId(
    @JsonName(value = "commentId", alternate = ["postID"])
    val commentId: String
)
