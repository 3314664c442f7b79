/*
 * Same shape as AnalysisMainRepliesResult: a page of replies to one reply, plus error.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class AnalysisRepliesOfReplyResult(
    val data: AnalysisRepliesData,
    val error: Error = Error(),
)
