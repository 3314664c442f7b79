/*
 * Transform that returns the state field to LoadState.NONE through StateFactory.update. Every
 * other UiState field stays as it was.
 */
package pdb.app.chat.groups

import unnamed.LoadState
import unnamed.StateFactory

internal object DisbandGroupNoneState : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            state = StateFactory.update(
                origin.state,
                LoadState.NONE
            )
        )
    }
}
