package pdb.app.profilebase.post

import kotlinx.coroutines.CoroutineScope

class ReplyInputSheetDismisser(
    private val fragment: PostCommentReplyDetailFragment
) {
    /**
     * The receiver scope goes unused; nothing happens when there is no input sheet.
     */
    suspend operator fun CoroutineScope.invoke() {
        fragment.accessCommentInputSheet()?.dismiss()
    }
}
