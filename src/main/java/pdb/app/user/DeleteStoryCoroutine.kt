/*
 * Deletes one story card. A temporary story is only dropped from model.storyList, while any other
 * story is first deleted through accountRepo and then removed from the list. Either way, the view
 * model's story state is republished afterwards.
 */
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
            model.storyList.removeIf(TempStoryMatcher(storyCard))
            val removeTempStoryState = RemoveTempStoryState(model)
            model.updateUState(removeTempStoryState)
        } else {
            val deleteBroadcast = model.accountRepo.deleteStory(storyCard.id)
            deleteBroadcast.error.handle()
            // The list is pruned only after the server call returns. The state update comes after
            // the removal because RemoveStoryState reads the model's story items when it runs.
            model.storyList.removeIf(StoryCardMatcher(storyCard))
            val removeStoryState = RemoveStoryState(model)
            model.updateUState(removeStoryState)
        }
    }
}
