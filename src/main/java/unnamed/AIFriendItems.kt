package unnamed

import pdb.app.network.Language
import pdb.app.repo.ai.AIFriendBean

/* The rows and events of the AI friend lists. */

/* CommunityItem (what an AI friend shows in the community lists) is in CommunityItem.kt. */

/** An AI friend row: the friend itself. AIFriendProfile names the same class. */
typealias AIFriendItem = AIFriendBean
typealias AIFriendProfile = AIFriendBean

/** The row that creates a new AI friend. AIFriendMoreItem names the same object. */
object AddItem : ListItem

typealias AIFriendMoreItem = AddItem

/** An AI friend was created; [showCreateAIFriend] tells whether lists keep offering creation. */
data class AIFriendCreatedEvent(val aiFriend: AIFriendBean, val showCreateAIFriend: Boolean?) : AppEvent

/** The AI friend [id] was deleted (DeleteAIFriendEvent, a user event, is in UserEvents.kt). */
data class AIFriendDeletedEvent(val id: String) : AppEvent

