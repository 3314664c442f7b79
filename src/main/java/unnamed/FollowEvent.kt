package unnamed

/**
 * Told on AppEvents when my follow relation to a user changes: followState is "following" or
 * "none"; position is the row the change came from (-1 when none). The lists name it
 * FollowStateEvent, RelationEvent, RelationUpdateEvent and UserFollowChanged too.
 */
data class FollowEvent(
    val userId: String,
    val followState: String,
    val position: Int = -1,
    val blockState: String? = null,
) {
    constructor(userId: String, followed: Boolean) : this(userId, if (followed) "following" else "none")

    val id: String get() = userId
    val relationState: String get() = followState
    val state: String get() = followState
    val followed: Boolean get() = followState == "following"

    fun userId(): String = userId
    fun followState(): String = followState
    fun relation(): String? = blockState
}

typealias FollowStateEvent = FollowEvent
typealias RelationEvent = FollowEvent
typealias RelationUpdateEvent = FollowEvent
typealias UserFollowChanged = FollowEvent

/** The follow changes on the app's event bus. */
object FollowStateBus {
    suspend fun collectEvents(onEvent: (FollowEvent) -> Unit) = AppEvents.subscribe<FollowEvent>(onEvent)
}
