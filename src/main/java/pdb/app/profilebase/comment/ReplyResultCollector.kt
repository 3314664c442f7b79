/*
 * Handles each reply result for the detail page, always dismissing the input sheet first. Null or
 * error results stop there, and success redraws the comment's row. Any other state reopens a
 * blocking input sheet prefilled with the comment's content. Text entered there reaches the view
 * model's editComment through ReplySheetCallback, for that comment and position.
 */
package pdb.app.profilebase.comment

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.wording.R
import unnamed.CommentDealState as ReplyResult
import unnamed.LoadState
import unnamed.PostUtils.coverInfoOf

/**
 * Refreshes a replied comment on success, otherwise reopens the reply input for it.
 */
class ReplyResultCollector(
    private val fragment: CommentDetailFragment
) : FlowCollector<ReplyResult?> {

    override suspend fun emit(value: ReplyResult?) {
        this.handleReplyResult(value)
    }

    suspend fun handleReplyResult(replyResult: ReplyResult?) {
        val commentInputSheet = fragment.commentInputSheet
        if (commentInputSheet != null) {
            commentInputSheet.dismiss()
        }
        if (replyResult == null || replyResult.state == LoadState.ERROR) return

        val commentItem = replyResult.comment
        val position = replyResult.position
        if (replyResult.state == LoadState.SUCCESS) {
            fragment.commentsAdapter.notifyItemChanged(position)
        } else {
            // The sheet is reopened only while the fragment is visible to the user and has a
            // profile id; otherwise the result is dropped after the dismissal.
            if (!fragment.isVisibleToUser) {
                return
            }

            val profileId = fragment.profileId
            if (profileId == null) return

            val analysisId = fragment.analysisId
            val id = commentItem.id()
            val content = commentItem.content()
            val idCoverNameInfo = coverInfoOf(commentItem)
            val replyToIdInfo = coverInfoOf(commentItem)
            val options = commentItem.functionList()
            val sendInfo = SendInfo(profileId, analysisId, id, content, false, null, true, idCoverNameInfo, replyToIdInfo, null, null, options)
            val sheet = BlockingCommentInputSheet.create(sendInfo)
            val replyHint = fragment.getString(R.string.reply_to_x, commentItem.authorUsername())

            // The new sheet is stored back on the fragment, so later results can dismiss it or
            // stop its loading.
            fragment.commentInputSheet = sheet.showInput(replyHint, fragment.getParentFragmentManager(), ReplySheetCallback(fragment, commentItem, position))
        }
    }
}
