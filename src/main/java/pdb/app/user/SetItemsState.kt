/*
 * Reducer that stores the given AI items in the aiFriends section of UState. All other fields are
 * copied unchanged.
 */
package pdb.app.user

import unnamed.AiItem
import unnamed.update

class SetItemsState(val items: List<AiItem>) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        return state.copy(aiFriends = state.aiFriends.update(items))
    }
}
