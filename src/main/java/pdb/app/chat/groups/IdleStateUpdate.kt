/*
 * Stateless reducer that sets the load state to LoadState.NONE through StateFactory.update and
 * copies every other UiState field unchanged.
 */
package pdb.app.chat.groups

import unnamed.StateFactory

object IdleStateUpdate : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            state = StateFactory.update(
                emitUpdate.state,
                LoadState.NONE
            )
        )
    }
}
