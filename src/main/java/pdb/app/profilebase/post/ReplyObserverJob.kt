package pdb.app.profilebase.post

import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import unnamed.od1

internal class ReplyObserverJob(
    private val sharePostCommentViewModel: SharePostCommentViewModel,
    private val fragment: PostCommentReplyDetailFragment,
    private val sourceBinding: ViewCommentReplySourceContentBinding
) {

    /**
     * The stages apply in order: reply filter, error filter, SUCCESS binding. Only changes that
     * pass all of them open a reply sheet.
     */
    suspend fun observe() {
        val changes = od1.v(sharePostCommentViewModel.state)
        val replyChanges = od1.N(ReplyFilterFlow(changes, fragment), ReplyInputSheetDismisser(fragment))
        val nonErrorChanges = ErrorFilterFlow(replyChanges)
        val pendingChanges = ImageFilterFlow(
            nonErrorChanges,
            sourceBinding,
            fragment
        )
        pendingChanges.collect(ReplySheetCollector(fragment))
    }

}
