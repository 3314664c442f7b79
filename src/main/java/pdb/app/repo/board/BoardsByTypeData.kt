/*
 * One page of Board results for a board type, where the page counts as last when its cursor
 * reports no more.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.Pageable

@Keep
data class BoardsByTypeData(
    @SerializedName("boardTypeID") val boardTypeID: String,
    @SerializedName("cursor") val cursor: Cursor,
    @SerializedName("results") val topics: List<Board>,
): Pageable {
    /**
     * Counts only the boards on this page, which are read from the "results" key.
     */
    fun count() = topics.size
    override fun isNoMore() = cursor.isNoMore()
}
