/*
 * Gson model carrying one canPost flag read from the canPost key.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CanPostData (
    @SerializedName("canPost") val canPost: Boolean,
)
