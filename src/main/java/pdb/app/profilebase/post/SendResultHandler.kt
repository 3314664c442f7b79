/*
 * Forwards the edit sheet's send result to the view model's editComment, together with the comment
 * and list position fixed when the handler was created.
 */
package pdb.app.profilebase.post

import unnamed.CommentSendResult
import unnamed.ContentItem

class SendResultHandler(
  private val fragment: PostCommentDetailFragment,
  private val comment: ContentItem,
  private val position: Int,
) : (CommentSendResult) -> Unit {

  override fun invoke(sendResult: CommentSendResult) {
    fragment.viewModel
      .editComment(
        comment,
        sendResult,
        position
      )
  }
}
