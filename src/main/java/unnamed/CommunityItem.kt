package unnamed

import pdb.app.network.Language

/** An AI friend as community lists show it: who it is, its creator and whether it is followed. */
interface CommunityItem : ListItem {
    val id: String
    val name: String
    val bio: String
    val isBestAI: Boolean
    val language: Language?
    val coverURL: String
    val creatorId: String?
    val followerCount: Int

    fun isFollowed(): Boolean

    fun setFollowed(isFollowing: Boolean)

    fun desc(): String
}

/** The AI friend as a user profile. */
typealias AiUserProfile = pdb.app.repo.ai.AIFriendBean
