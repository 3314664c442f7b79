/*
 * Bus event that carries edited analysis content for a profile, with an optional reply id.
 */
package unnamed

data class EditAnalysisBusEvent(
    val profileId: String,
    val analysisId: String,
    val content: String,
    val replyId: String? = null,
    val commentEditData: CommentEditData
) : BaseEvent()
