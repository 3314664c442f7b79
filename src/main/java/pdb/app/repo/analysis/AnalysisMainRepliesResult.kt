package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.network.bean.Error

@Keep
data class AnalysisMainRepliesResult(
    val data: AnalysisRepliesData,
    val error: Error = Error(),
)

/**
 * A page of replies and the cursor of the next.
 */
@Keep
data class AnalysisRepliesData(
    val results: List<ReplyResult> = emptyList(),
    val cursor: Cursor = Cursor(0, ""),
    val op: OP? = null,
)
