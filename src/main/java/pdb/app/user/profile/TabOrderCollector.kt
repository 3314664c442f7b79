package pdb.app.user.profile

import pdb.app.repo.profile.ProfileTabOrderData

/**
 * Passes each received profile tab order straight to the fragment's applyTabOrder.
 */
class TabOrderCollector(
    private val fragment: ProfileDetailFragment,
) {
    suspend fun handleTabOrder(data: ProfileTabOrderData) {
        fragment.applyTabOrder(data)
    }
}
