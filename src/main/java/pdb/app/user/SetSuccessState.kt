/*
 * Reducer that marks moments as loaded. At invoke time it snapshots model.momentList with toList()
 * and stores that list, with LoadState.SUCCESS, as the new moments state.
 */
package pdb.app.user

import unnamed.LoadState
import unnamed.update

class SetSuccessState(private val model: HomeUserProfileViewModel) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        val items = model.momentList.toList()
        val moments = HomeUserProfileViewModel.MomentState(moments = items, state = LoadState.SUCCESS)
        return state.copy(momentsState = state.momentsState.update(moments))
    }
}
