/*
 * Reducer that replaces the stories part of UState with model.selfStoryItems(), read when it is
 * invoked. Run it after the story list has changed.
 */
package pdb.app.user

import unnamed.update

class RemoveStoryState(private val model: HomeUserProfileViewModel) : (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(state: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        val collection = model.selfStoryItems()
        return state.copy(stories = state.stories.update(collection))
    }
}
