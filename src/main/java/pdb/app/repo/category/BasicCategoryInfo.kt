package pdb.app.repo.category

import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName as JsonName

/**
 * board and property may be absent; catIcon, id, name and wiki are non-null.
 */
@Keep
data class BasicCategoryInfo(
    @JsonName("board") val board: Board?,
    @JsonName("catIcon") val catIcon: CatIcon,
    @JsonName("id") val id: String,
    @JsonName("name") val name: String,
    @JsonName("wiki") val wiki: String,
    @JsonName("property") val property: Property?
)
