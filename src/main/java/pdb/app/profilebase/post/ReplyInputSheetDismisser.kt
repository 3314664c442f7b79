package pdb.app.profilebase.post


class ReplyInputSheetDismisser(
    private val fragment: PostCommentReplyDetailFragment
) {
    /**
     * Nothing happens when there is no input sheet.
     */
    suspend operator fun invoke() {
        fragment.commentInputSheet?.dismiss()
    }
}
