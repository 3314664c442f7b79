package pdb.app.repo.board

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Wraps a single board found under the "board" key.
 */
@Keep
data class BoardWrap(
    @JsonName("board") val board: BasicBoardData,
)
