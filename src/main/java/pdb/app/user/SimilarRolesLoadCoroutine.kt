/*
 * Collects the similar-roles flow for userId and applies each result; collectLatest cancels an
 * unfinished apply when newer data arrives.
 */
package pdb.app.user

import kotlinx.coroutines.flow.collectLatest
import unnamed.getSimilarRolesFlow

internal suspend fun HomeUserProfileViewModel.loadSimilarRoles(
    userId: String
) {
    val api = userRepo.api

    api.getSimilarRolesFlow(userId)
        .collectLatest { data -> applySimilarRoles(data) }
}
