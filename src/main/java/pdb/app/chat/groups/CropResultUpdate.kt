/*
 * Reducer that hands the old avatarResult and the crop result, with its metadata as given, to
 * StateFactory.update and returns a UiState copy holding the outcome.
 */
package pdb.app.chat.groups

import unnamed.StateFactory
import pdb.app.fundation.CropImageFragment

class CropResultUpdate(private val cropResult: CropImageFragment.CropResult) :
    (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            avatarResult = StateFactory.update(
                emitUpdate.avatarResult,
                cropResult
            )
        )
    }
}
