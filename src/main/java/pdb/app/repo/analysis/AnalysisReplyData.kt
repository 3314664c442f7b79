/*
 * Wraps one reply, which Gson reads from the JSON key analysisReply.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep

@Keep
data class AnalysisReplyData(
    val analysisReply: AnalysisReplyDetailData,
)
