/*
 * The board wiki response; error defaults to an empty Error when the server omits it.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Error

@Keep
data class BoardDetailResult(
    @SerializedName("data") val data: BoardDetailData,
    @SerializedName("error") val error: Error = Error(),
)
