/*
 * Gson fills commentId from either a "commentId" or a "postID" JSON key.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PostId(
    @SerializedName(value = "commentId", alternate = ["postID"])
    val commentId: String
)
