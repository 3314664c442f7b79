/*
 * Chat event carrying the current user after channel mutes are updated, with both parsed and raw
 * creation times.
 */
package unnamed

import io.getstream.chat.android.client.models.User
import java.util.Date

public data class NotificationChannelMutesUpdatedEvent(
    override val type: String,
    override val createdAt: Date,
    override val rawCreatedAt: String,
    override val me: User,
) : BaseChatEvent(), OwnUserEvent
