/*
 * Stores a cropped image as the avatar in UiState, replacing any earlier one;
 * createAIFriendRequest later reads its metadata from this value.
 */
package pdb.app.fundation.ai

import pdb.app.fundation.CropImageFragment
import unnamed.withValue

internal class CropResultUpdate(private val cropResult: CropImageFragment.CropResult) :
    (ManageAIFriendViewModel.UiState) -> ManageAIFriendViewModel.UiState {

    override fun invoke(state: ManageAIFriendViewModel.UiState): ManageAIFriendViewModel.UiState {
        return state.copy(avatar = withValue(state.avatar, cropResult))
    }
}
