/*
 * Reducer that returns a copy of the UI state whose muteState comes from StateFactory.update,
 * given the old muteState and the flag held by this instance.
 */
package pdb.app.chat.groups

import unnamed.StateFactory

class ChannelFlagUpdate(private val flag: Boolean) :
    (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            muteState = StateFactory.update(
                emitUpdate.muteState,
                flag
            )
        )
    }
}
