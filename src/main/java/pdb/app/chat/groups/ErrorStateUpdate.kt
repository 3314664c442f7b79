/*
 * Stateless reducer that sets the load state to LoadState.ERROR through StateFactory.update and
 * copies every other UiState field unchanged.
 */
package pdb.app.chat.groups

import unnamed.StateFactory

object ErrorStateUpdate : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            state = StateFactory.update(
                emitUpdate.state,
                LoadState.ERROR
            )
        )
    }
}
