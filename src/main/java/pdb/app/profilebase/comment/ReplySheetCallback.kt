package pdb.app.profilebase.comment

import kotlin.jvm.internal.Lambda
import unnamed.ContentItem
import unnamed.CreateCommentRequest

/**
 * Sends the text entered in the reply sheet as an edit of the given comment.
 */
class ReplySheetCallback(
    private val fragment: CommentDetailFragment,
    private val comment: ContentItem,
    private val position: Int
) : Lambda<Unit>(1), Function1<CreateCommentRequest, Unit> {

    override fun invoke(request: CreateCommentRequest) {
        // requireNotNull throws if the entered text is null. The position lets the edit update the
        // same row.
        CommentDetailFragment.getViewModel(fragment).editComment(
            comment,
            requireNotNull(request.input().text()),
            position
        )
    }
}
