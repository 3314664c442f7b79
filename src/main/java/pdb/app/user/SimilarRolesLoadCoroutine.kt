package pdb.app.user

import kotlinx.coroutines.flow.collectLatest
import unnamed.getSimilarRolesFlow
import unnamed.unwrapData

internal suspend fun HomeUserProfileViewModel.loadSimilarRoles(
    userId: String
) {
    val api = userRepo.api

    // collectLatest cancels an unfinished apply when newer roles data arrives.
    getSimilarRolesFlow(api, userId)
        .unwrapData()
        .collectLatest { data -> applySimilarRoles(data) }
}
