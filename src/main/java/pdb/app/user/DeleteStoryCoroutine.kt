package pdb.app.user

import unnamed.StoryCard
import unnamed.handle

class DeleteStoryCoroutine(
    private val storyCard: StoryCard,
    private val model: HomeUserProfileViewModel,
) {
    suspend fun run() {
        // A temporary story only exists locally, so there is nothing to delete on the server
        if (storyCard.story.isTemp()) {
            // Removal must come before the dispatch, since the reducer reads this same list.
            HomeUserProfileViewModel.getStoryCardItems(model).removeIf(TempStoryMatcher(storyCard))
            val removeTempStoryState = RemoveTempStoryState(model)
            HomeUserProfileViewModel.dispatchUState(model, removeTempStoryState)
        } else {
            val deleteBroadcast = HomeUserProfileViewModel.getAccountRepoOf(model).deleteStory(storyCard.id)
            // The local removal below runs once handle() returns, whatever the error value.
            deleteBroadcast.error.handle()
            // Removal must come before the dispatch, since the reducer reads this same list.
            HomeUserProfileViewModel.getStoryCardItems(model).removeIf(StoryCardMatcher(storyCard))
            val removeStoryState = RemoveStoryState(model)
            HomeUserProfileViewModel.dispatchUState(model, removeStoryState)
        }
    }
}
