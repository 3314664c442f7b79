/*
 * Marks the profile guide as done by storing true under a user-scoped config key, ignoring its
 * string argument.
 */
package pdb.app.user.profile

import unnamed.ConfigManager

class GuideDoneSetter(
    private val fragment: ProfileDetailFragment,
) : (String) -> Unit {
    override fun invoke(it: String) {
        ConfigManager.getInstance().putBoolean(
            fragment.userContext.userScopedKey("profileGuideDone"),
            true
        )
    }
}
