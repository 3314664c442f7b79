/*
 * Puts the follow-state view into its loading state, then suspends on openChat with the author's
 * id; loading is not cleared here.
 */
package pdb.app.profilebase.post

import pdb.app.base.wigets.UserFollowStateView
import pdb.app.repo.user.UserProfile
import unnamed.startChat as openChat

class FollowAuthorCoroutine(
    private val followStateView: UserFollowStateView,
    private val author: UserProfile,
) {
    suspend operator fun invoke() {
        followStateView.setLoading(true)
        openChat(author.id)
    }
}
