/*
 * Fetches stories for the signed-in user by passing UserContext.currentUserId to the account
 * repository.
 */
package pdb.app.user

import pdb.app.common.UserContext
import pdb.app.network.ResultCursor
import pdb.app.repo.irl.Story

private suspend fun HomeUserProfileViewModel.fetchCurrentUserStories(): ResultCursor<List<Story>> {
    return accountRepo.fetchStories(
        UserContext.currentUserId
    )
}
