/*
 * Loads the interest flow for userId, passing UserContext.currentUserId as the token. Upstream
 * work runs on Dispatchers.IO, and collectLatest cancels an unfinished update when a newer
 * reordered list arrives.
 */
package pdb.app.user

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import pdb.app.common.UserContext
import unnamed.getUserInterestFlow

internal suspend fun HomeUserProfileViewModel.interestsLoadCoroutine(
    userId: String
) {

    val api = userRepo.api
    val token = UserContext.currentUserId

    val flow = api.getUserInterestFlow(token, userId)

    InterestsFlowMapper(flow)
        .flowOn(Dispatchers.IO)
        .collectLatest(InterestsUpdateCoroutine(this)::update)

}
