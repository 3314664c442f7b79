/*
 * Fetches a given user's stories through the view model's account repository.
 */
package pdb.app.user

import pdb.app.network.ResultCursor
import pdb.app.repo.irl.Story

private suspend fun HomeUserProfileViewModel.fetchStoriesFor(userId: String): ResultCursor<List<Story>> {
    return accountRepo.fetchStories(userId)
}
