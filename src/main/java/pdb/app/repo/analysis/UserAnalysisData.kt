package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.PagedData as PagedResult

@Keep
data class UserAnalysisData(
    @JsonName("results")
    val analyses: List<AnalysisDetailData>?,
    @JsonName("total")
    val total: Int?,
    @JsonName("cursor")
    val cursor: Cursor,
) : PagedResult {
    /**
     * A missing results list counts as zero items rather than failing.
     */
    override fun count(): Int {
        return analyses?.size ?: 0
    }

    /**
     * The end of paging comes from the cursor alone, not from total or count.
     */
    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }
}
