/*
 * Gson model of a category's core details: id, name, wiki text and icon, with board and property
 * left null when absent.
 */
package pdb.app.repo.category

import androidx.annotation.Keep
import pdb.app.network.bean.CatIcon
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName

@Keep
data class BasicCategoryInfo(
    @SerializedName("board") val board: Board?,
    @SerializedName("catIcon") val catIcon: CatIcon,
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("wiki") val wiki: String,
    @SerializedName("property") val property: Property?
)
