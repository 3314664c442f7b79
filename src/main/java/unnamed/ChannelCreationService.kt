/*
 * Declares the operations for creating chat channels and adding members; implementations take a
 * channel type, an id and member ids, and report results through SendResultWrapper or its returned
 * value.
 */
package unnamed

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.User

interface ChannelCreationService {
    suspend fun createChannel(
        channelType: String,
        channelId: String,
        memberIds: List<String>,
        result: SendResultWrapper<Channel>
    )

    suspend fun createChannelWithExtraData(
        channelType: String,
        channelId: String,
        memberIds: List<String>,
        extraData: Map<String, Any>,
        currentUser: User
    )

    fun addMembersAsync(
        currentUser: User,
        channelId: String,
        memberIds: List<String>
    ): SendResultWrapper<Unit>
}
