/*
 * Returns a copy of the state whose stories are rebuilt by withValue from the current stories and
 * viewModel.selfStoryItems().
 */
package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.withValue

internal class ShareLinkClearState(
    private val viewModel: HomeUserProfileViewModel
) : (UState) -> UState {
    override fun invoke(current: UState): UState {
        return current.copy(stories = withValue(current.stories, viewModel.selfStoryItems()))
    }
}
