package unnamed

/** A row of the inbox lists: a notification or an entry of the chat list. */
interface InboxItem

/** A deleted inbox row: its id and where it stood. */
data class ChannelIdPosition(val id: String, val position: Int)
