/*
 * Transform that marks group loading as in progress. It passes a new AsyncValue, built with only
 * LoadState.LOADING, to StateFactory.update for groupInfo.
 */
package pdb.app.chat.groups

import unnamed.AsyncValue
import unnamed.LoadState
import unnamed.StateFactory

internal object LoadGroupLoadingState : (ManageGroupInfoViewModel.UiState) -> ManageGroupInfoViewModel.UiState {
    override fun invoke(origin: ManageGroupInfoViewModel.UiState): ManageGroupInfoViewModel.UiState {
        return origin.copy(
            groupInfo = StateFactory.update(
                origin.groupInfo,
                AsyncValue(state = LoadState.LOADING)
            )
        )
    }
}
