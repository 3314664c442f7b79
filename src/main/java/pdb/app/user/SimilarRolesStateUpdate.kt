/*
 * Stores up to the first four cards and the similar-roles link in characters. A null cards list
 * becomes an empty list, and a null link becomes an empty string.
 */
package pdb.app.user

import pdb.app.repo.user.UserSimilarRolesData
import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.withValue

internal class SimilarRolesStateUpdate(
    private val data: UserSimilarRolesData
) : (UState) -> UState {
    override fun invoke(current: UState): UState {
        val roles = data.cards?.take(4).orEmpty()
        return current.copy(
            characters = withValue(current.characters, Pair(roles, data.similarRolesLink.orEmpty()))
        )
    }
}
