package pdb.app.user

import pdb.app.common.track.Track
import pdb.app.repo.user.UserInfo
import pdb.app.common.UserContext

/**
 * Handles the follow action for the profile user with the given uid.
 */
internal class UidClickHandler(
    private val item: UserInfo,
    private val fragment: UserProfileFragment
) : (String) -> Unit {
    override fun invoke(uid: String) {
        // Tracking is skipped on the current user's own profile; the follow update always runs.
        if (!UserContext.isCurrentUser(item.id())) {
            Track.logUserFollowUserPage(item.id())
        }
        fragment.viewModel.dealUserFollowState(uid, item)
    }
}
