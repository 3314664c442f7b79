package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.PagedData as PagedResult

@Keep
data class UserJoinedBoardData(
    @JsonName("results") val boards: List<Board>?,
    @JsonName("total") val total: Int?,
    @JsonName("cursor") val cursor: Cursor,
) : PagedResult {
    /**
     * A null boards list counts as zero.
     */
    override fun count(): Int = boards?.size ?: 0

    /**
     * The cursor alone decides the end of paging, not total or count().
     */
    override fun isNoMore(): Boolean = cursor.isNoMore()
}
