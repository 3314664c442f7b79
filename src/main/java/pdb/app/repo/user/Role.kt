/*
 * One similar-role card, holding just the character's Profile.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.repo.profile.Profile

@Keep
data class Role(
    val profile: Profile,
)
