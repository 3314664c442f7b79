/*
 * Applies one similar-roles result to the UI state through SimilarRolesStateUpdate.
 */
package pdb.app.user

import pdb.app.repo.user.UserSimilarRolesData

internal suspend fun HomeUserProfileViewModel.applySimilarRoles(data: UserSimilarRolesData) {
    updateUState(SimilarRolesStateUpdate(data))
}
