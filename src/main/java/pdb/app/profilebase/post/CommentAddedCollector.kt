/*
 * Reacts to each added-comment event on the post-detail screen held by the given fragment. It ends
 * loading, raises the reply count, closes the input sheet and clears the matching draft. It then
 * inserts the comment into the list, and for comments of type Feed it posts a count event on the
 * app bus.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.common.track.Track
import pdb.app.repo.community.Feed
import unnamed.AppEvents
import unnamed.CommentAddedEvent
import unnamed.ContentItem
import unnamed.PostCommentCountBusEvent

class CommentAddedCollector(private val fragment: PostCommentDetailFragment) :
    FlowCollector<CommentAddedEvent> {
    override suspend fun emit(value: CommentAddedEvent) {
        onCommentAdded(value)
    }

    /**
     * Loading ends for every event; a null comment (a failed send) only ends the input sheet's
     * loading, keeping its text, and leaves the count unchanged.
     */
    private suspend fun onCommentAdded(event: CommentAddedEvent) {
        val boardId = event.boardId
        val position = event.position
        val comment = event.comment
        fragment.dismissLoading()
        if (comment == null) {
            fragment.commentInputSheet?.hideLoading()
            return
        }
        fragment.viewModel.increaseReplyCount()
        fragment.commentInputSheet?.dismiss()
        // The sent text's draft (by the post, or the comment replied to) is emptied.
        fragment.viewModel.saveDraft(event.info.replyId ?: event.info.resourceId, "")
        // A negative position means a reply to the post itself: the comment is prepended and the
        // list scrolls to the comments top. Otherwise it is nested into the ContentItem at that
        // row, and only that row is redrawn.
        if (position < 0) {
            fragment.commentsAdapter
                .prependItems(listOf(comment))
            fragment.scrollToCommentsTop()
            fragment.showNotificationGuideIfNeed()
            (comment as? Feed)?.let {
                val boardId = it.boardId()
                val boardName = it.boardName() ?: ""
                val hasImage = it.postImages()?.isNotEmpty() == true
                // The track delta is the character length of the reply's content; the board name
                // falls back to an empty string when missing.
                val delta = it.content().length
                Track.logCommunityReply(
                    boardId,
                    boardName,
                    hasImage,
                    delta
                )
            }
        } else {
            (fragment.commentsAdapter.getItem(position) as? ContentItem)
                ?.preAppendComment(comment)
            fragment.commentsAdapter.notifyItemChanged(position)
            fragment.showNotificationGuideIfNeed()
        }
        (comment as? Feed)
            ?.let {
                // Posted in both branches with the event's own position, so listeners see a
                // negative value for a top-level reply.
                AppEvents.post(
                    PostCommentCountBusEvent(
                        boardId = it.boardId(),
                        postId = it.postId(),
                        position = position
                    )
                )
            }
    }
}
