package pdb.app.user

import unnamed.LoadState
import unnamed.update

object SetLoadingState: (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(updateState: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        // Only irlState changes; stories and moments keep their current values.
        return updateState.copy(
            irlState = updateState.irlState.update(
                LoadState.LOADING
            )
        )
    }
}
