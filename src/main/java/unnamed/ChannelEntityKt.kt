/*
 * Formats a channel entity's last message id, last message time and cid as readable text.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
inline fun ChannelEntity.channelEntityToString(): String =
    "ChannelEntity(lastMessageId: ${lastMessageId}, lastMessageAt: ${lastMessageAt}, cid: ${cid})"
