/*
 * Suspends while collecting the share view model's state into a SendResultCollector bound to this
 * fragment.
 */
package pdb.app.profilebase.post

suspend fun PostCommentDetailFragment.collectSendResults(
    sharePostCommentViewModel: SharePostCommentViewModel
) {
    sharePostCommentViewModel
        .state
        .collect(SendResultCollector(this)
    )
}
