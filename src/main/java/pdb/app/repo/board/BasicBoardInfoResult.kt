/*
 * Gson fills this response wrapper, with the board payload in data and any error in error.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class BasicBoardInfoResult(
    @SerializedName("data") val data: BoardWrap,
    @SerializedName("error") val error: Error
)
