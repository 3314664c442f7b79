package unnamed

import pdb.app.repo.user.UserId
import pdb.app.repo.user.UserProfile

/**
 * The signed-in user's actions on other users.
 */
class UserRepo {
    private val api by lazy { LanguageConstants.retrofit().create(UserAPI::class.java) }

    /**
     * Follows [item], or unfollows when [myUid] already follows it; returns the new follow status
     * ("following" or "none"), or the old one when the server refused.
     */
    suspend fun dealUserFollowState(myUid: String, item: UserProfile, position: Int = -1): String {
        val following = item.followStatus() == "following"
        val result = if (following) api.unfollowUser(myUid, item.id) else api.followUser(myUid, UserId(item.id))
        if (result.error.handleError()) return item.followStatus()
        val status = if (following) "none" else "following"
        item.updateRelationState(status, null)
        return status
    }
}
