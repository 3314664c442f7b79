package unnamed

import pdb.app.repo.common.VoteType

/*
 * Events the feeds listen to on AppEvents. The community screens name them VoteBusEvent,
 * SaveBusEvent, PostScrollBusEvent (DeleteCommentEvent) and RelationBusEvent too.
 */

/** The user voted on a post or reply ([id]); [postId] is its post, [position] its row (-1: none). */
data class VoteEvent(
    val id: String,
    val vote: VoteType,
    val position: Int = -1,
    override val postId: String? = null,
    val sourceTag: String? = null,
) : BaseEvent() {
    /** The reply voted on (the post's id for a post). */
    val replyId: String get() = id
    fun commentId(): String = id
    fun vote(): VoteType = vote
}

/** The user saved ([saved]) or unsaved content [id] of [type] (post, analysis, ...). */
data class SavedEvent(
    val type: String,
    val id: String,
    val saved: Boolean,
) : BaseEvent() {
    val contentId: String get() = id
    override val postId: String? get() = id

    fun contentType(): String = type
    fun category(): String = type
}

/** A post was removed from the feeds; [deleted] when it was deleted rather than hidden. */
data class PostRemovedBusEvent(val post: FeedItem, val deleted: Boolean = true) : BaseEvent() {
    fun post(): FeedItem = post
    fun isDeleted(): Boolean = deleted
}

/** The boards the user follows changed. */
class BoardChangedBusEvent : BaseEvent()

/** Asks a feed to start over from [cursor] alone when [reset]. */
data class ResetEvent(val cursor: FeedItem, val reset: Boolean = true) : BaseEvent() {
    fun cursor(): FeedItem = cursor
    fun isReset(): Boolean = reset
}

typealias VoteBusEvent = VoteEvent
typealias SaveBusEvent = SavedEvent
typealias PostScrollBusEvent = DeleteCommentEvent
/** The feeds take a deleted post (no comment id) off their list: FeedsAdapter.scrollToPost. */
typealias ScrollToPostEvent = DeleteCommentEvent
typealias RelationBusEvent = RelationEvent
typealias PostEvent = JoinBoardBusEvent
