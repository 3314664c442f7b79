/*
 * Holds one page of analysis replies decoded from JSON. The paged interface reports the number of
 * replies received and defers end-of-list detection to the cursor.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.PagedData as PagedResult

@Keep
data class UserAnalysisReplyData(
    @SerializedName("results")
    val analysisReplies: List<ReplyResult>?,
    @SerializedName("cursor")
    val cursor: Cursor,
    @SerializedName("total")
    val total: Int?,
) : PagedResult {
    /**
     * A missing or null results list yields zero, so callers never see a null count.
     */
    override fun count(): Int {
        return analysisReplies?.size ?: 0
    }

    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }

}
