/*
 * A ChannelRepository that stores nothing: every write returns Unit at once and every read reports
 * an empty result, so callers see no cached channels at all.
 */
package unnamed

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import java.util.Date

internal object NoOpChannelRepository : ChannelRepository {
    override suspend fun clearChannelHistory(cid: String) = Unit

    /**
     * Any limit, zero included, gives an empty list.
     */
    override suspend fun getRecentCids(limit: Int): List<String> = emptyList()

    override suspend fun insertChannels(channels: Collection<Channel>) = Unit
    override suspend fun setDeletedAt(cid: String, deletedAt: Date) = Unit
    override suspend fun setHiddenBefore(cid: String, hidden: Boolean, hideMessagesBefore: Date?) = Unit
    override suspend fun clearAll() = Unit

    /**
     * Both single-channel lookups answer null for any cid.
     */
    override suspend fun selectChannel(cid: String): Channel? = null
    override suspend fun deleteChannel(cid: String) = Unit
    override suspend fun findChannel(cid: String): Channel? = null
    /**
     * forceCache changes nothing, and the result is always empty.
     */
    override suspend fun selectChannels(channelCIDs: List<String>, forceCache: Boolean): List<Channel> = emptyList()
    override suspend fun updateLastMessage(cid: String, lastMessage: Message?) = Unit
    override suspend fun setArchived(cid: String, hidden: Boolean) = Unit
    override suspend fun insertChannel(channel: Channel) = Unit
}
