/*
 * The reply body: the id of the comment being answered and the reply text.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep

@Keep
data class ReplyAnalysisReqBody(
    val replyToCommentID: String,
    val comment: String,
)
