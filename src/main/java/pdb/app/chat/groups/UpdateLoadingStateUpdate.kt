/*
 * Stateless reducer that sets the load state to LoadState.LOADING through StateFactory.update, the
 * same value that LoadingStateUpdate applies, and copies every other field.
 */
package pdb.app.chat.groups

import unnamed.StateFactory

object UpdateLoadingStateUpdate : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            state = StateFactory.update(
                emitUpdate.state,
                LoadState.LOADING
            )
        )
    }
}
