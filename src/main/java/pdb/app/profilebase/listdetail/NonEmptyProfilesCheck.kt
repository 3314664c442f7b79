/*
 * Returns true only for crews that have at least one profile.
 */
package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.ProfileCrew

internal object NonEmptyProfilesCheck : (ProfileCrew) -> Boolean {
    override fun invoke(profileCrew: ProfileCrew): Boolean = profileCrew.profiles.isNotEmpty()
}
