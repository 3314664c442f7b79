/*
 * The request body holding the text of a new comment on an analysis.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep

@Keep
data class AnalysisCommentReqBody(
    val comment: String,
)
