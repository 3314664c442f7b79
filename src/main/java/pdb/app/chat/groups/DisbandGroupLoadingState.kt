/*
 * Transform that marks a disband as in progress. It sets the state field to LoadState.LOADING
 * through StateFactory.update and copies all other fields unchanged.
 */
package pdb.app.chat.groups

import unnamed.LoadState
import unnamed.StateFactory

internal object DisbandGroupLoadingState : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            state = StateFactory.update(
                origin.state,
                LoadState.LOADING
            )
        )
    }
}
