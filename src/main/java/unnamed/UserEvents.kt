package unnamed


/**
 * Events about the signed-in user's content (collections, moments, posts, AI friends, profile)
 * that the profile screens apply to the lists they show.
 */
sealed class UserEvent : AppEvent

/** An item of [source] ("profile", "post"...) was added to or removed from a collection. */
data class LikeEvent(val source: String, val collectionId: String, val isAdded: Boolean) : UserEvent()

data class CollectionEditedEvent(val collectionId: String, val title: String, val description: String?) : UserEvent()

data class CollectionRemovedEvent(val collectionId: String) : UserEvent()

data class CollectionItemRemovedEvent(val collectionId: String, val itemId: String? = null, val position: Int = -1) : UserEvent()

data class UserInfoChangedEvent(val userId: String) : UserEvent()

data class UserFolderResetEvent(val userId: String) : UserEvent()

data class UserStatusChangedEvent(val userId: String) : UserEvent()

data class PostRemovedEvent(val postId: String) : UserEvent()

/** A like or vote on a post: the vote event the post view models post (VoteEvent). */
typealias LikeVoteOp = VoteEvent

/** The user [userId] created a PDB page. */
data class PDBPageCreatedEvent(val userId: String) : UserEvent()

/** The user [userId]'s PDB page was turned on or off ([enabled]). */
data class PDBPageStatusChangedEvent(val userId: String, val enabled: Boolean) : UserEvent()
