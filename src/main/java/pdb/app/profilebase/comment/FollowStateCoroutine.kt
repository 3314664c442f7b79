/*
 * Marks the follow view as loading, then suspends while starting a chat with the author.
 */
package pdb.app.profilebase.comment

import pdb.app.base.wigets.UserFollowStateView
import pdb.app.repo.user.UserProfile
import unnamed.startChat

suspend fun followStateCoroutine(followStateView: UserFollowStateView, author: UserProfile) {
    followStateView.setLoading(true)
    startChat(author.id)
}
