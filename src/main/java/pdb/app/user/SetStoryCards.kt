/*
 * Reducer that stores the given story cards in UState.stories and sets irlState to SUCCESS in the
 * same copy, leaving other fields unchanged.
 */
package pdb.app.user

import unnamed.LoadState
import unnamed.StoryCard
import unnamed.update

private class SetStoryCards(
    private val storyCards: List<StoryCard>
): (HomeUserProfileViewModel.UState) -> HomeUserProfileViewModel.UState {
    override fun invoke(updateState: HomeUserProfileViewModel.UState): HomeUserProfileViewModel.UState {
        return updateState.copy(
            stories = updateState.stories.update(
                storyCards
            ),
            irlState = updateState.irlState.update(LoadState.SUCCESS)
        )
    }
}
