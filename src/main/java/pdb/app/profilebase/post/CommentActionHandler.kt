/*
 * Forwards a submitted comment input to the fragment's view model as an edit of the bound comment
 * at its list position.
 */
package pdb.app.profilebase.post

import unnamed.SendResult as CommentInput
import unnamed.ContentItem

class CommentActionHandler(
    private val fragment: PostCommentReplyDetailFragment,
    private val comment: ContentItem,
    private val position: Int
) : (CommentInput) -> Unit {
    override fun invoke(input: CommentInput) {
        fragment.viewModel.editComment(comment, input, position)
    }
}
