/*
 * Reacts to app bus events for the reply detail screen, updating the list, the counts and the
 * source header in place. Deletion events scoped to this board and post either close the screen,
 * when they target the source comment with a negative position, or remove the matching list row
 * and lower the reply counts in both view models. Board join events update the current board's
 * join state. Vote events refresh either the source header or the matching row.
 */
package pdb.app.profilebase.post

import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import unnamed.BaseEvent
import unnamed.ContentItem
import unnamed.JoinBoardBusEvent
import unnamed.PostUtils
import unnamed.DeleteCommentEvent as ReplyEvent
import unnamed.VoteEvent

class ReplyEventHandler(
    private val fragment: PostCommentReplyDetailFragment,
    private val sourceBinding: ViewCommentReplySourceContentBinding
) : (BaseEvent) -> Unit {
    override fun invoke(event: BaseEvent) {
        if (event is ReplyEvent &&
            event.boardId == fragment.boardId &&
            event.postId == fragment.postId
        ) {
            // A negative position means the event is not about a list row; paired with the source
            // comment's id, it closes this screen.
            if (event.position < 0 && event.commentId == fragment.sourceComment?.id()) {
                // The source comment itself was removed
                fragment.parentFragmentManager.popBackStack()
                return
            }

            // Position and id must both match before removal, so a position that now points at
            // another row removes nothing.
            val existed: ContentItem =
                fragment.commentsAdapter.getItemOrNull(event.position) as? ContentItem ?: return
            if (existed.id() == event.commentId) {
                fragment.commentsAdapter.removeItem(event.position)
                // The reply count drops in both the shared PostCommentDetailViewModel and this
                // screen's own model.
                fragment.sharedViewModel(PostCommentDetailViewModel::class.java, true)
                    .increaseReplyCount(-1)
                fragment.viewModel.increaseReplyCount(-1)
            }
        } else if (event is JoinBoardBusEvent && event.boardId == fragment.boardId) {
            fragment.viewModel.currentBoard()?.updateJoinState(event.state)
        } else if (event is VoteEvent) {
            // rootId identifies the source comment; its vote is updated on the object, and the
            // header vote view is then rebound from its new counts.
            if (event.id == fragment.rootId) {
                val sourceComment: ContentItem = fragment.sourceComment ?: return
                sourceComment.updateVote(event.vote)

                sourceBinding.commentSource.votesView.bindVote(
                    sourceComment.voteUpCount(),
                    sourceComment.voteDownCount(),
                    PostUtils.voteTypeOf(sourceComment)
                )
            } else if (event.position >= 0) {
                // A position the list does not hold (a vote from another list) is ignored.
                val existed: ContentItem =
                    fragment.commentsAdapter.getItemOrNull(event.position) as? ContentItem ?: return

                if (existed.id() == event.id) {
                    fragment.commentsAdapter.updateLikeVote(event)
                }
            }
        }
    }
}
