/*
 * Transform that marks group loading as failed. It passes a new AsyncValue, built with only
 * LoadState.ERROR, to StateFactory.update for groupInfo.
 */
package pdb.app.chat.groups

import unnamed.AsyncValue
import unnamed.LoadState
import unnamed.StateFactory

internal object LoadGroupErrorState : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            groupInfo = StateFactory.update(
                origin.groupInfo,
                AsyncValue(state = LoadState.ERROR)
            )
        )
    }
}
