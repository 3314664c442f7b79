/*
 * Feeds hobby items into the fragment's hobbies view, and may reveal that view on another user's
 * profile.
 */
package pdb.app.user

import androidx.core.view.isVisible
import unnamed.HobbyItem

/**
 * Binds interest/hobby lists to the hobbies display view.
 */
internal class HobbiesListBinder(
    private val fragment: UserProfileFragment,
    private val isMe: Boolean
) : (List<HobbyItem>?) -> Unit {
    override fun invoke(list: List<HobbyItem>?) {
        fragment.binding.rvHobbies.setInterests(list ?: emptyList())
        // This only ever shows the view: on your own profile, with an empty list or for a blocked
        // user, visibility is left as it was.
        if (!isMe && !list.isNullOrEmpty() && fragment.viewModel.userInfo.value.data?.isBlock() != true) {
            fragment.binding.rvHobbies.isVisible = true
        }
    }
}
