package pdb.app.user

import unnamed.LoadStatus
import unnamed.toItemList
import unnamed.update

/**
 * Reducer that rebuilds the moments list from the model's current moments and marks success.
 */
class SetSuccessState(private val model: HomeUserProfileViewModel) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        val items = HomeUserProfileViewModel.getMoments(model).toItemList()
        val moments = HomeUserProfileViewModel.MomentState(items = items, loadState = LoadStatus.SUCCESS)
        return state.copy(momentsState = state.momentsState.update(moments))
    }
}
