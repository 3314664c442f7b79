/*
 * Gson response holding a CanPostData flag alongside an Error, both read from the same JSON
 * object.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class CanCreatePostOnBoardResult(
    @SerializedName("data") val data: CanPostData,
    @SerializedName("error") val error: Error,
)
