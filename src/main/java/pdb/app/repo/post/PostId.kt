package pdb.app.repo.post

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * The id is read from either the "commentId" or the "postID" JSON key.
 */
@Keep
data class PostId(
    @JsonName(value = "commentId", alternate = ["postID"])
    val commentId: String
)
