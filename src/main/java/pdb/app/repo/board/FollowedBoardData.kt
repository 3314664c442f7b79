/*
 * Holds one Gson-parsed page of followed boards and reports its size and end to PagedData.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName
import unnamed.PagedData

@Keep
data class FollowedBoardData(
    @SerializedName("boards")
    val boards: List<Board>,
    @SerializedName("cursor")
    val cursor: Cursor,
    @SerializedName("total")
    val total: Int,
    @SerializedName("trendingImage")
    val trendingImage: Image?
): PagedData {
    override fun count(): Int = boards.size

    /**
     * Paging stops once nextCursor is empty; count() covers this page only, unlike total.
     */
    override fun isNoMore(): Boolean =
        cursor.nextCursor.isEmpty()
}
