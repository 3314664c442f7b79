/*
 * Copies the state with stories rebuilt from viewModel.selfStoryItems() and irlContentBlock passed
 * through withValue with an empty string; other fields stay unchanged.
 */
package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.withValue

internal class ShareUrlStateUpdate(
    private val viewModel: HomeUserProfileViewModel
) : (UState) -> UState {
    override fun invoke(current: UState): UState {
        return current.copy(
            stories = withValue(current.stories, viewModel.selfStoryItems()),
            irlContentBlock = withValue(current.irlContentBlock, "")
        )
    }
}
