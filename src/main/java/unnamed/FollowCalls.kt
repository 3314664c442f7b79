package unnamed

import android.view.View
import pdb.app.repo.user.UserId
import pdb.app.repo.user.UserProfile

/**
 * Follows [item] for [myUid], or unfollows it when already followed (or friends); the answered
 * relation is set on the item and posted (FollowEvent at [position], RelationEvent). Null when the
 * server refused. UserRepo.dealUserFollowState and the chat screen's follow button go through it.
 */
suspend fun UserAPI.toggleFollow(myUid: String, item: UserProfile, position: Int = -1): String? {
    val following = item.followStatus() == "following" || item.followStatus() == "friends"
    val result = if (following) unfollowUser(myUid, item.id) else followUser(myUid, UserId(item.id))
    if (result.error.hasError()) return null
    val state = result.data.relationStatus
    item.updateRelationState(state, result.data.blockRelationStatus)
    AppEvents.post(FollowEvent(item.id, state, position))
    AppEvents.post(RelationEvent(item.id, state))
    return state
}

/**
 * A follow button's click on [item]'s row: [onToggle] gets [myUid] and sends the toggle (the
 * screen's view model runs [UserAPI.toggleFollow]); [view] is the clicked button.
 */
fun toggleFollow(item: UserProfile, view: View, myUid: String, onToggle: (String) -> Unit) {
    onToggle(myUid)
}
