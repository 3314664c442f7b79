package pdb.app.repo.user

import androidx.annotation.Keep

/**
 * Characters whose type matches the user's, with the page listing all of them.
 */
@Keep
data class UserSimilarRolesData(
    val cards: List<Role>? = null,
    val similarRolesLink: String? = null,
)
