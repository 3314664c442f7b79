/*
 * Called with the current item count and page result after each load. It scrolls to the comments
 * top once, when requested, and maps the result onto the state adapter.
 */
package pdb.app.profilebase.post

import kotlin.jvm.internal.Ref.BooleanRef
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.StateAdapter
import unnamed.LoadState

internal class JumpStateHandler(
  private val requestJumpToFirstComment: BooleanRef,
  private val fragment: PostCommentDetailFragment,
  private val stateAdapter: StateAdapter
) : (Int, PagedResult<*>) -> Unit {

  override fun invoke(
    itemCount: Int,
    state: PagedResult<*>
  ) {
    // The shared flag is cleared on the first non-empty result, so later loads never scroll again.
    if (requestJumpToFirstComment.element && itemCount > 0) {
      requestJumpToFirstComment.element = false
      fragment.scrollToCommentsTop()
    }
    // notify loading state changed
    if (itemCount <= 0) {
      // With no items, the result's own state is shown, except that LOADING is shown as NONE.
      if (state.state != LoadState.LOADING) {
        stateAdapter.setState(
          state = state.state
        )
      } else {
        stateAdapter.setState(
          state = LoadState.NONE
        )
      }
    } else {
      // dataCount > 0
      // always NONE
      stateAdapter.setState(
        state = LoadState.NONE
      )
    }
  }
}
