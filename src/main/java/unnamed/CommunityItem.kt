package unnamed

import pdb.app.network.Language

/** An AI friend as the community lists show it: who made it, how many follow it, and whether I do. */
interface CommunityItem {
    val id: String
    val bio: String
    val name: String
    val isBestAI: Boolean
    val language: Language?
    val coverURL: String
    val creatorId: String?
    val followerCount: Int

    fun isFollowed(): Boolean

    fun setFollowed(isFollowing: Boolean)

    fun desc(): String
}
