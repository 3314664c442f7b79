/*
 * Gson wrapper that reads a single BasicBoardData from its "board" key.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BoardWrap(
    @SerializedName("board") val board: BasicBoardData,
)
