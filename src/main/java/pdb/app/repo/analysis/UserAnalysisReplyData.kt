package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.PagedData as PagedResult

@Keep
data class UserAnalysisReplyData(
    @JsonName("results")
    val analysisReplies: List<ReplyResult>?,
    @JsonName("cursor")
    val cursor: Cursor,
    @JsonName("total")
    val total: Int?,
) : PagedResult {
    /**
     * Null replies count as zero. The end of paging is decided only by the cursor.
     */
    override fun count(): Int {
        return analysisReplies?.size ?: 0
    }

    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }

}
