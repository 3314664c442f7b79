package pdb.app.user

import unnamed.InterestItem

class InterestsUpdateCoroutine(private val model: HomeUserProfileViewModel) {
    suspend fun update(items: List<InterestItem>) {
        // Replaces the interest state with the given items.
        HomeUserProfileViewModel.dispatchUState(model, SetInterestsState(items))
    }
}
