/*
 * Stateless reducer that sets the load state to LoadState.SUCCESS through StateFactory.update and
 * copies every other UiState field unchanged.
 */
package pdb.app.chat.groups

import unnamed.StateFactory

object SuccessStateUpdate : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            state = StateFactory.update(
                emitUpdate.state,
                LoadState.SUCCESS
            )
        )
    }
}
