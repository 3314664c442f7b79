/*
 * Builds the profile title as a book emoji, a space and the profile name.
 */
package pdb.app.user.profile

import pdb.app.repo.profile.Profile

class ProfileTitleProvider(
    private val profileDetailData: Profile,
) : () -> String {
    override fun invoke(): String {
        return "📖 " + profileDetailData.name
    }
}
