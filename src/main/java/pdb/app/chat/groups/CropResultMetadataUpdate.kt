/*
 * Reducer that copies the crop result with its metadata replaced by the given string, then stores
 * what StateFactory.update returns for the old avatarResult and that copy; the held cropResult is
 * not changed.
 */
package pdb.app.chat.groups

import unnamed.StateFactory
import pdb.app.fundation.CropImageFragment

class CropResultMetadataUpdate(
    private val cropResult: CropImageFragment.CropResult,
    private val metadata: String,
) : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            avatarResult = StateFactory.update(
                emitUpdate.avatarResult,
                cropResult.copy(metadata = metadata)
            )
        )
    }
}
