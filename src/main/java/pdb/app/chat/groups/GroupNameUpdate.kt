/*
 * Reducer that returns a UiState copy whose name is what StateFactory.update gives for the old
 * name and the string held here.
 */
package pdb.app.chat.groups

import unnamed.StateFactory

class GroupNameUpdate(private val name: String) :
    (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {

    override fun invoke(
        emitUpdate: ManageGroupInfoViewModel.UiState
    ): ManageGroupInfoViewModel.UiState {
        return emitUpdate.copy(
            name = StateFactory.update(
                emitUpdate.name,
                name
            )
        )
    }
}
