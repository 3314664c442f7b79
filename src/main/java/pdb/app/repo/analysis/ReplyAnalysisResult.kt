/*
 * The wrapped reply the server returns for a reply request, beside its error object.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class ReplyAnalysisResult(
    val data: AnalysisReplyData,
    val error: Error = Error(),
)
