/*
 * Routes each app bus event to the part of the post-detail screen it affects. Only events that
 * match this fragment's board, post or author are handled; others fall through the when untouched.
 * Removals, edits and votes go to the comments adapter. Post updates rewrite the source header
 * views and the cached Feed in the view model. Follow and join changes update the author's follow
 * view and the board.
 */
package pdb.app.profilebase.post

import pdb.app.base.wigets.UserFollowStateView
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import pdb.app.repo.community.Feed
import unnamed.AppEvent as BusEvent
import unnamed.DeleteCommentEvent as CommentBusEvent
import unnamed.ContentItem
import unnamed.FollowEvent
import unnamed.JoinBoardBusEvent
import unnamed.CommentUpdate as ReplyEvent
import unnamed.UpdatePostBusEvent
import unnamed.VoteEvent
import unnamed.AudioViewBinder.bindAudio
import unnamed.setTextOrGone

/**
 * Bus Event
 * - CommentBusEvent
 * - UpdatePostBusEvent
 * - JoinBoardBusEvent
 * - FollowEvent
 * - ReplyEvent
 * - VoteEvent
 */
internal class CommentEventHandler(
    private val fragment: PostCommentDetailFragment,
    private val sourceBinding: ViewPsotCommentSourceContentBinding,
    private val followView: UserFollowStateView
) : (BusEvent) -> Unit {

  override fun invoke(event: BusEvent) {
    when {
      event is CommentBusEvent &&
        fragment.boardId == event.boardId &&
        fragment.postId == event.postId -> {
          // A negative position targets no row: a null or empty comment id (the post itself)
          // finishes the host activity, otherwise the comment is looked up by its id.
          if (event.position < 0) {
            val items = event.commentId
            if (items.isNullOrEmpty()) {
              fragment.activity?.finish()
            } else {
              fragment.commentsAdapter.onCommentRemoved(event)
            }
          } else {
            // The row is removed only if the item still at that position carries the event's
            // comment id, so a list that has shifted since the event was raised is left alone;
            // only then does the reply count drop by one.
            val commentItem =
              fragment.commentsAdapter.getItemOrNull(event.position) as? ContentItem
            if (commentItem != null && commentItem.id() == event.commentId) {
              fragment.commentsAdapter.removeItem(event.position)
              fragment.viewModel.increaseReplyCount(-1)
            }
          }
      }

      event is UpdatePostBusEvent &&
        fragment.boardId ==
        event.boardId &&
        fragment.postId == event.postId -> {
          sourceBinding.commentSource.tvFeedTitle.setTextOrGone(event.title)
          sourceBinding.commentSource.tvCommentContent.setText(
            ContentItem.buildContentText(
              event.content,
              event.functions
            )
          )
          sourceBinding.commentSource.imagesPager.setImages(event.postImages)
          bindAudio(
            event.audios?.getOrNull(0),
            sourceBinding.commentSource.postAudioView
          )
          // The cached post in postState is patched too, so later reads of the post data return
          // the new title and content rather than the old ones.
          fragment.viewModel
            .postState.value?.data
            ?.let { it as? Feed }
            ?.updateTitleContent(event)
      }

      // Matches on board only, so a join change from any post on the same board updates this
      // screen.
      event is JoinBoardBusEvent &&
        fragment.boardId == event.boardId -> {
          fragment.viewModel.board?.updateJoinState(event.state)
      }

      // Fires only when the followed user is the post's author; with no loaded post the id
      // compares against null.
      event is FollowEvent &&
        event.userId == fragment.viewModel.postState.value?.data?.authorUserId() -> {
          fragment.updateFollowState(followView, event.followState, "none")
      }

      // A vote on one of this post's comments updates that row, so a second tap undoes it.
      event is VoteEvent && event.position >= 0 && event.postId == fragment.postId -> {
          fragment.commentsAdapter.updateLikeVote(event)
      }

      // An edit event without a post id is applied to this screen whatever post it came from.
      event is ReplyEvent &&
        (event.postId == null ||
          event.postId == fragment.postId) -> {
          fragment.commentsAdapter.replaceEditedComment(event.comment)
      }
    }
  }
}
