/*
 * Pushes a new interest item list into the view model's UI state through SetInterestsState.
 */
package pdb.app.user

import unnamed.InterestItem

class InterestsUpdateCoroutine(private val model: HomeUserProfileViewModel) {
    suspend fun update(items: List<InterestItem>) {
        model.updateUState(SetInterestsState(items))
    }
}
