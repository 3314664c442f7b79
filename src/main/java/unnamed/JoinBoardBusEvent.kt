/*
 * Event with a board id, where state defaults to 2 and fromIndex to -1.
 */
package unnamed

data class JoinBoardBusEvent(
    override val boardId: String,
    val state: Int = 2,
    val fromIndex: Int = -1
) : BaseEvent()
