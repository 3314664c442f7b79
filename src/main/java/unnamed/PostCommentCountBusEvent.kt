/*
 * Event that changes a post's comment count by increase, which defaults to one, with position
 * defaulting to -1.
 */
package unnamed

data class PostCommentCountBusEvent(
	override val boardId: String,
	override val postId: String,
	val increase: Int = 1,
	val position: Int = -1
) : BaseEvent()
