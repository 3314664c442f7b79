/*
 * Immutable event record that fills the BaseEvent and ChannelEvent fields and adds the channel's
 * type, id, Channel object and two unread counts.
 */
package unnamed

import io.getstream.chat.android.client.models.Channel
import java.util.Date

data class NotificationChannelDeletedEvent(
    override val type: String,
    override val createdAt: Date,
    override val rawCreatedAt: String,
    override val cid: String,
    val channelType: String,
    val channelId: String,
    val channel: Channel,
    val totalUnreadCount: Int,
    val unreadChannels: Int
) : BaseEvent(), ChannelEvent
