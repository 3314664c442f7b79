package pdb.app.user

import unnamed.without

/**
 * State reducer: returns a copy whose block no longer holds the entry for tempId.
 */
class RemoveTempStoryState(val tempId: String): (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState = state.copy(
        irlContentBlock = state.irlContentBlock.without(tempId)
    )
}
