/*
 * Transform that sets the state field to LoadState.RESET through StateFactory.update. All other
 * UiState fields are copied unchanged.
 */
package pdb.app.chat.groups

import unnamed.LoadState
import unnamed.StateFactory

internal object DisbandGroupResetState : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            state = StateFactory.update(
                origin.state,
                LoadState.RESET
            )
        )
    }
}
