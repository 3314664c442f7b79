/*
 * Starts the similar-roles and interests loads concurrently in the given scope. It always awaits
 * the interests load, and awaits the roles load only when isMine is true.
 */
package pdb.app.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun HomeUserProfileViewModel.initCoroutine(
    scope: CoroutineScope,
    isMine: Boolean,
    userId: String
) {
    val rolesDeferred = scope.async { loadSimilarRoles(userId) }
    val interestsDeferred = scope.async { interestsLoadCoroutine(userId) }

    if (isMine) {
        rolesDeferred.await()
    }
    interestsDeferred.await()
}
