package unnamed

import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.User
import java.util.Date

/**
 * A notification event received when a user is invited to a channel.
 *
 * @property type The type of the current event.
 * @property createdAt The date of the current event.
 * @property rawCreatedAt The raw creation date before parsing to [Date].
 * @property cid The channel CID.
 * @property channelType Channel type.
 * @property channelId Channel id.
 * @property user User object.
 * @property member A member object.
 */
internal data class NotificationInvitedEvent(
    override val type: String,
    override val createdAt: Date,
    override val rawCreatedAt: String,
    override val cid: String,
    val channelType: String,
    val channelId: String,
    override val user: User,
    val member: Member,
) : NotificationEvent(), UserHolder
