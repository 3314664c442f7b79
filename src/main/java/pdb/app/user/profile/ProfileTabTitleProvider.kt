/*
 * Builds the personality tab title, where one fixed subcategory ID gets a heart, name and friend
 * title instead.
 */
package pdb.app.user.profile

import pdb.app.repo.profile.Profile
import pdb.app.wording.R as WordingR

class ProfileTabTitleProvider(
    private val profileDetailData: Profile,
    private val fragment: ProfileDetailFragment,
) : () -> String {
    override fun invoke(): String {
        // For example, a profile named X in that subcategory yields "💖 X & " followed by the
        // common_friend text.
        return if (profileDetailData.subcatID == "4065") {
            "💖 ${profileDetailData.name} & ${fragment.getString(WordingR.string.common_friend)}"
        } else {
            fragment.getString(WordingR.string.profile_personality_tab)
        }
    }
}
