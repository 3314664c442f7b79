package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps a single board found under the "board" key.
 */
@Keep
data class BoardWrap(
    @JsonName("board") val board: BasicBoardData,
)
