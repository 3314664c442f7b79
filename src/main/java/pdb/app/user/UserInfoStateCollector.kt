/*
 * Collects a friend's profile resource, updates the state layout and applies user info when
 * present.
 */
package pdb.app.user

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.user.UserInfo
import unnamed.Resource

/**
 * Flow collector for a friend's profile info state.
 */
internal class UserInfoStateCollector(
    private val fragment: UserProfileFragment
) : FlowCollector<Resource<UserInfo>> {
    override suspend fun emit(resource: Resource<UserInfo>) {
        fragment.binding.stateLayout.setState(resource.state)
        // Emissions without data still update the state layout first.
        val info = resource.data ?: return
        fragment.applyUserInfo(info)
    }
}
