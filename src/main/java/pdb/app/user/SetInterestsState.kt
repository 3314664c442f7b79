/*
 * Reducer that replaces the interest section of UState with the given items. Every other field of
 * the copied state is kept unchanged.
 */
package pdb.app.user

import unnamed.InterestItem
import unnamed.update

class SetInterestsState(val items: List<InterestItem>) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        return state.copy(interest = state.interest.update(items))
    }
}
