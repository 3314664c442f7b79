/*
 * Holds the cast list, the per-cast profile pairings in results, and a cursor; board and
 * subcategory may be absent, so readers must null-check them.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileCastsData(
    @SerializedName("board")
    val board: Board?,
    @SerializedName("casts")
    val casts: List<Cast>,
    @SerializedName("cursor")
    val cursor: Cursor,
    @SerializedName("results")
    val results: List<ProfileCast>,
    @SerializedName("subcategory")
    val subcategory: Subcategory?
)
