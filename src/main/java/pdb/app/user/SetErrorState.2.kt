package pdb.app.user

import unnamed.LoadState
import unnamed.update

object SetErrorState: (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(updateState: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        // Only irlState changes; previously loaded stories stay in state.
        return updateState.copy(
            irlState = updateState.irlState.update(
                LoadState.ERROR
            )
        )
    }
}
