/*
 * Holds one page of analysis results decoded from JSON. Through the paged interface it reports how
 * many analyses arrived and whether the cursor signals the end.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.PagedData as PagedResult

@Keep
data class UserAnalysisData(
    @SerializedName("results")
    val analyses: List<AnalysisDetailData>?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("cursor")
    val cursor: Cursor,
) : PagedResult {
    /**
     * A null results list counts as zero items instead of failing.
     */
    override fun count(): Int {
        return analyses?.size ?: 0
    }

    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }
}
