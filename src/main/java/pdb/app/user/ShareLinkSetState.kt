/*
 * Applies the same transformation as ShareLinkClearState, copying the state with stories rebuilt
 * from viewModel.selfStoryItems().
 */
package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.withValue

internal class ShareLinkSetState(
    private val viewModel: HomeUserProfileViewModel
) : (UState) -> UState {
    override fun invoke(current: UState): UState {
        return current.copy(stories = withValue(current.stories, viewModel.selfStoryItems()))
    }
}
