/*
 * Models an AI friend and presents it through the UserProfile and CommunityItem contracts, mapping
 * its fields onto the strings and flags those interfaces ask for. Its only mutable state is the
 * private follow flag. setFollowed and updateRelationState change that flag, and followStatus,
 * isFollowed and followerCount read it.
 */
package pdb.app.repo.ai

import androidx.annotation.Keep
import pdb.app.network.Language
import pdb.app.network.bean.Image
import pdb.app.repo.profile.Personality
import pdb.app.repo.profile.Profile
import pdb.app.repo.user.User
import pdb.app.repo.user.UserProfile
import unnamed.CommunityItem

@Keep
data class AIFriendBean(
    val avatar: Image?,
    override val bio: String,
    val creator: User?,
    val dateJoined: Long,
    val followCount: Int,
    override val id: String,
    val instruction: String,
    private var isFollowing: Boolean,
    override val name: String,
    val occupation: String?,
    val profile: Profile?,
    val type: String,
    override val isBestAI: Boolean,
    val adoptable: Boolean,
    val enableStoryTropes: Boolean,
    val isActive: Boolean,
    override val language: Language?,
    val personalities: List<Personality>,
    val profession: String,
):UserProfile,CommunityItem{
    override fun bio(): String {
        return bio
    }

    override fun blockStatus(): String {
        // Always "none", since no block state is kept for an AI friend.
        return "none"
    }

    override fun followStatus(): String {
        return if (isFollowing) "following"else "none"
    }

    /**
     * Falls back to an empty string when there is no avatar or its picURL is null.
     */
    override val coverURL: String
        get() = coverUrl() ?:""
    override val creatorId: String?
        get() = creator?.id
    /**
     * Shows at least 1 while followed even if the stored count is zero or negative: isFollowing
     * true with followCount 0 gives 1, and otherwise followCount is returned unchanged.
     */
    override val followerCount: Int
        get() = if (isFollowing && followCount <= 0) 1 else followCount
    override fun isFollowed(): Boolean {
        return isFollowing
    }

    override fun name(): String {
        return name
    }

    /**
     * Null when profile or its list is null; an empty list gives "".
     */
    override fun personalities(): String? {
        // Personalities are joined with " - " as the separator
        return profile?.personalities?.joinToString(" - ") { it.personality }
    }

    override fun setFollowed(isFollowing: Boolean) {
        this.isFollowing = isFollowing
    }

    override fun showChatIcon(): Boolean {
        return false
    }

    override fun showOnline(): Boolean {
        return false
    }

    /**
     * A null followStatus leaves the flag untouched, any value other than "following" clears it,
     * and blockStatus is ignored.
     */
    override fun updateRelationState(followStatus: String?, blockStatus: String?) {
        followStatus?.let {
            isFollowing = followStatus == "following"
        }
    }

    override fun coverUrl(): String? {
        return avatar?.picURL
    }
    override fun desc(): String {
        return instruction
    }
}
