/*
 * Reducer that sets UState.momentsState from the model's momentList and a given load state.
 */
package pdb.app.user

import unnamed.LoadState
import unnamed.update

private class SetMomentsState(
    private val model: HomeUserProfileViewModel,
    private val state: LoadState
): (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(updateState: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        // The moment list is read and copied when invoke runs, not when the reducer is created.
        return updateState.copy(
            momentsState = updateState.momentsState.update(
                HomeUserProfileViewModel.MomentState(
                    moments = model.momentList.toList(),
                    state = state
                )
            )
        )
    }
}
