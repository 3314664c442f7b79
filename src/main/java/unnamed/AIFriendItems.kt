package unnamed

import pdb.app.network.Language
import pdb.app.repo.ai.AIFriendBean

/* The rows and events of the AI friend lists. */

/** What an AI friend shows in the community lists. */
interface CommunityItem {
    val id: String
    val name: String
    val bio: String
    val isBestAI: Boolean
    val language: Language?
    val coverURL: String
    val creatorId: String?
    val followerCount: Int

    fun desc(): String

    fun isFollowed(): Boolean

    fun setFollowed(isFollowing: Boolean)
}

/** An AI friend row: the friend itself. AIFriendProfile names the same class. */
typealias AIFriendItem = AIFriendBean
typealias AIFriendProfile = AIFriendBean

/** The row that creates a new AI friend. AIFriendMoreItem names the same object. */
object AddItem : ListItem

typealias AIFriendMoreItem = AddItem

/** An AI friend was created; [showCreateAIFriend] tells whether lists keep offering creation. */
data class AIFriendCreatedEvent(val aiFriend: AIFriendBean, val showCreateAIFriend: Boolean?) : AppEvent

/** The AI friend [id] was deleted. DeleteAIFriendEvent names the same class. */
data class AIFriendDeletedEvent(val id: String) : AppEvent

typealias DeleteAIFriendEvent = AIFriendDeletedEvent
