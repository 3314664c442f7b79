package unnamed

/**
 * A user (or AI friend) was followed or unfollowed; [followState] is the new relation ("following",
 * "friends", "none"...) and [position] the row of the list where it happened, -1 when none.
 */
data class FollowEvent(
    val userId: String,
    val followState: String,
    val position: Int = -1,
) : AppEvent {
    val id: String get() = userId
    val followed: Boolean get() = followState == "following" || followState == "friends"
}

/** The viewer's relation to [userId] changed to [relationState]. */
data class RelationEvent(
    val userId: String,
    val relationState: String,
) : AppEvent
