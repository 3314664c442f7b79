/*
 * Routes each comment event to the first of four checks that matches, then returns. Removals,
 * sent-comment updates and reply results reach the comments adapter only when the event's ids
 * match this fragment's. Follow changes rebind the shared follow view, but only when the user is
 * the comment's author.
 */
package pdb.app.profilebase.comment

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import pdb.app.base.wigets.UserFollowStateView
import unnamed.CommentEvent
import unnamed.CommentRemoved
import unnamed.CommentSentEvent
import unnamed.ContentItem
import unnamed.ReplyResult
import unnamed.UserFollowChanged

/**
 * Applies comment events that belong to this detail page to its list and follow state.
 */
class CommentEventHandler(
    private val fragment: CommentDetailFragment,
    private val followView: Ref.ObjectRef<UserFollowStateView>
) : Lambda<Unit>(1), Function1<CommentEvent, Unit> {

    override fun invoke(it: CommentEvent) {
        // A removal with no analysis id is applied whatever page it came from.
        if (it is CommentRemoved && (it.analysisId() == null || it.analysisId() == CommentDetailFragment.getAnalysisIdOf(fragment))) {
            CommentDetailFragment.getCommentsAdapter(fragment).remove(it)
            return
        }
        if (it is CommentSentEvent && it.profileId() == CommentDetailFragment.getProfileIdOf(fragment) && it.analysisId() == CommentDetailFragment.getAnalysisIdOf(fragment)) {
            // A negative position adds the comment and raises the reply count by one. Otherwise
            // the row at that position is deleted and the count is lowered by one.
            if (it.getPosition() < 0) {
                // No comment id: the whole thread is gone, so leave the page
                if (it.commentId().isNullOrEmpty()) {
                    fragment.activity?.finish()
                    return
                }
                CommentDetailFragment.getCommentsAdapter(fragment).addNewComment(it)
                CommentDetailFragment.getViewModel(fragment).increaseReplyCount(1)
            } else {
                val obj = CommentDetailFragment.getCommentsAdapter(fragment).getItemOrNull(it.getPosition())
                // The row is removed only if it still holds a ContentItem with the same id, so a
                // stale position leaves both the list and the count unchanged.
                if (obj is ContentItem && obj.id() == it.commentId()) {
                    CommentDetailFragment.getCommentsAdapter(fragment).removeAt(it.getPosition())
                    CommentDetailFragment.getViewModel(fragment).increaseReplyCount(-1)
                }
            }
            return
        }
        if (it is ReplyResult && it.reply().profileId() == CommentDetailFragment.getProfileIdOf(fragment) && it.reply().sourceId() == CommentDetailFragment.getAnalysisIdOf(fragment)) {
            CommentDetailFragment.getCommentsAdapter(fragment).updateReply(it.reply())
            return
        }
        if (it is UserFollowChanged) {
            val s = it.userId()
            val value = CommentDetailFragment.getViewModel(fragment).getState().value
            if (s == value?.data()?.authorUserId()) {
                // The follow view lives in a shared reference that may still be unset; until it is
                // set, the event is ignored.
                val element: UserFollowStateView = followView.element ?: return
                CommentDetailFragment.bindFollowState(fragment, element, it.followState(), "none")
            }
        }
    }
}
