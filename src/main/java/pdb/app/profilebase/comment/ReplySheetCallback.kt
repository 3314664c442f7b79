package pdb.app.profilebase.comment

import kotlin.jvm.internal.Lambda
import unnamed.ContentItem
import unnamed.SendResult as CreateCommentRequest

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
        fragment.viewModel.editComment(
            comment,
            requireNotNull(request.info.content),
            position
        )
    }
}
