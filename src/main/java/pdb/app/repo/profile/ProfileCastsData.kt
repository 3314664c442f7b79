package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName as JsonName

/**
 * board and subcategory may be null, but casts, results and cursor are required.
 */
@Keep
data class ProfileCastsData(
    @JsonName("board")
    val board: Board?,
    @JsonName("casts")
    val casts: List<Cast>,
    @JsonName("cursor")
    val cursor: Cursor,
    @JsonName("results")
    val results: List<ProfileCast>,
    @JsonName("subcategory")
    val subcategory: Subcategory?
)
