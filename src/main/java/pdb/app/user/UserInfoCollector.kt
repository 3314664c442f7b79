package pdb.app.user

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.user.UserInfo

/**
 * Flow collector for the user's own profile info.
 */
internal class UserInfoCollector(
    private val fragment: UserProfileFragment
) : FlowCollector<UserInfo?> {
    override suspend fun emit(info: UserInfo?) {
        // Null emissions are ignored, so the last shown info stays on screen.
        if (info == null) return
        fragment.applyUserInfo(info)
    }
}
