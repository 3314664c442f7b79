/*
 * Reacts to the comment count and paging state by making a one-time jump to the source content and
 * choosing what the state adapter shows.
 */
package pdb.app.profilebase.comment

import kotlin.jvm.internal.Ref
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.StateAdapter
import unnamed.AdapterItem as ListItem
import unnamed.LoadState

class JumpStateObserver(
    private val requestJumpToFirstComment: Ref.BooleanRef,
    private val fragment: CommentDetailFragment,
    private val stateAdapter: StateAdapter
) : (Int, PagedResult<out ListItem>) -> Unit {

    override fun invoke(commentCount: Int, state: PagedResult<out ListItem>) {
        // The flag is cleared first, so the jump happens only on the first call that has comments.
        if (requestJumpToFirstComment.element && commentCount > 0) {
            requestJumpToFirstComment.element = false
            fragment.scrollToSourceContent()
        }

        // With zero comments, LOADING maps to NONE and other states pass through. With comments,
        // the adapter always shows NONE.
        if (commentCount <= 0) {
            if (state.state != LoadState.LOADING) {
                stateAdapter.setState(state.state)
            } else {
                stateAdapter.setState(LoadState.NONE)
            }
        } else {
            stateAdapter.setState(LoadState.NONE)
        }
    }
}
