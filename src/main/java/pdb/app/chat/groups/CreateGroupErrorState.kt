/*
 * Transform that marks group creation as failed. It passes LoadState.ERROR to StateFactory.update
 * for createState and copies every other UiState field unchanged.
 */
package pdb.app.chat.groups

import unnamed.LoadState
import unnamed.StateFactory

internal object CreateGroupErrorState : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            createState = StateFactory.update(
                origin.createState,
                LoadState.ERROR
            )
        )
    }
}
