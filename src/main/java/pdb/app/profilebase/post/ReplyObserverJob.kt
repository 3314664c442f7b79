/*
 * Turns the shared view model's state into a chain of filters for reply changes. Non-null
 * ItemChange values pass the reply filter, then the ERROR filter, then the image filter. Whatever
 * remains is not SUCCESS, and it reaches ReplySheetCollector. observe suspends for as long as the
 * state flow keeps emitting.
 */
package pdb.app.profilebase.post

import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import unnamed.ItemChange
import kotlinx.coroutines.flow.onStart

internal class ReplyObserverJob(
    private val sharePostCommentViewModel: SharePostCommentViewModel,
    private val fragment: PostCommentReplyDetailFragment,
    private val sourceBinding: ViewCommentReplySourceContentBinding
) {

    suspend fun observe() {
        val changes = sharePostCommentViewModel.state.filterNotNull().filterIsInstance<ItemChange>()
        // onStart runs the ReplyInputSheetDismisser once, when collection begins and before any
        // upstream value is received.
        val replyChanges = ReplyFilterFlow(changes, fragment).onStart { ReplyInputSheetDismisser(fragment)() }
        val nonErrorChanges = ErrorFilterFlow(replyChanges)
        val pendingChanges = ImageFilterFlow(
            nonErrorChanges,
            sourceBinding,
            fragment
        )
        pendingChanges.collect(ReplySheetCollector(fragment))
    }

}
