package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.PagedData

@Keep
data class FollowedBoardData(
    @JsonName("boards")
    val boards: List<Board>,
    @JsonName("cursor")
    val cursor: Cursor,
    @JsonName("total")
    val total: Int,
    @JsonName("trendingImage")
    val trendingImage: Image?
): PagedData {
    /**
     * Counts only the boards on this page, not the overall total.
     */
    override fun count(): Int = boards.size

    /**
     * An empty nextCursor ends paging, even when boards.size is below total.
     */
    override fun isNoMore(): Boolean =
        cursor.nextCursor.isEmpty()
}
