package pdb.app.profilebase.post

import pdb.app.base.wigets.UserFollowStateView
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import pdb.app.repo.community.Feed
import unnamed.BusEvent
import unnamed.CommentBusEvent
import unnamed.CommentInsertEvent
import unnamed.ContentItem
import unnamed.FollowEvent
import unnamed.JoinBoardBusEvent
import unnamed.ReplyEvent
import unnamed.UpdatePostBusEvent
import unnamed.bindAudio
import unnamed.buildContentText
import unnamed.setTextOrGone

/**
 * Bus Event
 * - CommentBusEvent
 * - UpdatePostBusEvent
 * - JoinBoardBusEvent
 * - FollowEvent
 * - ReplyEvent
 */
internal class CommentEventHandler(
    private val fragment: PostCommentDetailFragment,
    private val sourceBinding: ViewPsotCommentSourceContentBinding,
    private val followView: UserFollowStateView
) : (BusEvent) -> Unit {

  /**
   * Only the first matching branch runs, and each branch ignores events whose board id or post id
   * differs from this screen's.
   */
  override fun invoke(event: BusEvent) {
    when {
      event is CommentBusEvent &&
        getBoardIdOf(fragment) == event.boardId &&
        getPostIdOf(fragment) == event.postId -> {
          // A negative position targets no row: a null or empty comment id finishes the host
          // activity, otherwise the event is applied as an insert.
          if (event.position < 0) {
            val items = event.commentId
            if (items.isNullOrEmpty()) {
              fragment.activity?.finish()
            } else {
              getCommentsAdapterOf(fragment).applyCommentEvent(event as CommentInsertEvent)
            }
          } else {
            // Removes the comment only if the row at that position is still the same comment, so a
            // shifted or missing row leaves the list and the count untouched.
            val commentItem =
              getCommentsAdapterOf(fragment).getItemOrNull(event.position) as? ContentItem
            if (commentItem != null && commentItem.id() == event.commentId) {
              getCommentsAdapterOf(fragment).removeCommentAt(event.position)
              getViewModelOf(fragment).changeCommentCount(-1)
            }
          }
      }

      event is UpdatePostBusEvent &&
        getBoardIdOf(fragment) ==
        event.boardId &&
        getPostIdOf(fragment) == event.postId -> {
          sourceBinding.commentSource.tvFeedTitle.setTextOrGone(event.title)
          sourceBinding.commentSource.tvFeedContent.setText(
            ContentItem.buildContentText(
              event.content,
              event.functions
            )
          )
          sourceBinding.commentSource.feedImages.setImages(event.postImages)
          bindAudio(
            event.audios?.getOrNull(0),
            sourceBinding.commentSource.postAudioView
          )
          // Also patches the cached post, so a later rebind from state shows the edited title and
          // content.
          getViewModelOf(fragment)
            .postState.value?.data
            ?.let { it as? Feed }
            ?.updateTitleContent(event)
      }

      event is JoinBoardBusEvent &&
        getBoardIdOf(fragment) == event.boardId -> {
          getViewModelOf(fragment).currentBoard()?.updateJoinState(event.state)
      }

      // Matched on the author's user id alone, with no board or post check.
      event is FollowEvent &&
        event.userId == getViewModelOf(fragment).postState.value?.data?.authorUserId() -> {
          fragment.bindFollowStateStatic(followView, event.followState, "none")
      }

      // A null post id applies the reply to whichever post is shown.
      event is ReplyEvent &&
        (event.postId == null ||
          event.postId == getPostIdOf(fragment)) -> {
          getCommentsAdapterOf(fragment).applyReplyEvent(event)
      }
    }
  }
}
