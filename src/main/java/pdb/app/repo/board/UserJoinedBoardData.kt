/*
 * Holds one page of a user's joined boards with a total and a paging cursor, and reports it
 * through the paged-result interface.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.PagedData as PagedResult

@Keep
data class UserJoinedBoardData(
    @SerializedName("results") val boards: List<Board>?,
    @SerializedName("total") val total: Int?,
    @SerializedName("cursor") val cursor: Cursor,
) : PagedResult {
    /**
     * A missing results list counts as zero boards.
     */
    override fun count(): Int = boards?.size ?: 0

    /**
     * Only the cursor decides whether more pages exist; total is not consulted.
     */
    override fun isNoMore(): Boolean = cursor.isNoMore()
}
