package pdb.app.user

import unnamed.LoadState
import unnamed.LoadStatus
import unnamed.update

/**
 * Reducer that marks an error. Built with a model, it rebuilds the moments list from the model's
 * current moments; built without one, only irlState changes and previously loaded stories stay
 * in state.
 */
class SetErrorState(private val model: HomeUserProfileViewModel? = null) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        val model = model ?: return state.copy(
            irlState = state.irlState.update(
                LoadState.ERROR
            )
        )
        val items = model.momentList.toList()
        val moments = HomeUserProfileViewModel.MomentState(moments = items, state = LoadStatus.ERROR)
        return state.copy(momentsState = state.momentsState.update(moments))
    }
}
