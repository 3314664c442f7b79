/*
 * Pairs an optional post with an optional prompt and user moment, as parsed by Gson.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.repo.user.Moment
import com.google.gson.annotations.SerializedName

@Keep
data class PostData(
    @SerializedName("post")
    val post: Post?,
    @SerializedName("prompt")
    val prompt: String? = null,
    @SerializedName("userMoment")
    val moment: Moment? = null,
)
