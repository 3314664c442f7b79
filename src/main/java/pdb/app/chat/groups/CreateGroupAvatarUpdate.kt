/*
 * Builds a state transform that records a finished avatar upload. It stores the crop result, with
 * the upload's metadata copied into it, as the new avatarResult value through StateFactory.update.
 */
package pdb.app.chat.groups

import pdb.app.fundation.CropImageFragment
import unnamed.StateFactory

internal class CreateGroupAvatarUpdate(
    private val cropResult: CropImageFragment.CropResult,
    private val metadata: String
) : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            avatarResult = StateFactory.update(
                origin.avatarResult,
                cropResult.copy(metadata = metadata)
            )
        )
    }
}
