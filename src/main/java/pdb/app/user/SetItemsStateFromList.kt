/*
 * Reducer with the same effect as SetItemsState. The item list is assigned once in init and stored
 * in the aiFriends section of a copied UState.
 */
package pdb.app.user

import unnamed.AiItem
import unnamed.update

class SetItemsStateFromList(items: List<AiItem>) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    val items: List<AiItem>

    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        return state.copy(aiFriends = state.aiFriends.update(items))
    }

    init {
        this.items = items
    }
}
