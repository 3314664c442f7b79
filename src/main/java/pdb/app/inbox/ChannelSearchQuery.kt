/*
 * Runs an inbox search against the Stream chat client, over either channels or message text
 * depending on the request, and turns the results into chat list items. Both branches wait for the
 * shared client from ChatManager and query with the current user's id. When a response fails, its
 * error is converted and thrown. Message hits are mapped to channels through the view model's
 * messageToChannel, and hits with no channel are dropped.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.querysort.QuerySortByField
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.SearchMessagesResult
import io.getstream.chat.android.client.models.User
import pdb.app.chat.channels.ChatListItem
import pdb.app.inbox.InboxChatsViewModel.SearchChatReq
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.common.UserContext
import unnamed.ChatManager
import unnamed.buildInboxFilter
import unnamed.buildSearchFilter
import unnamed.displayName
import unnamed.hasHealthProfessionalRole
import unnamed.hasOwnerRole
import unnamed.isMuted
import unnamed.toException

class ChannelSearchQuery(private val model: InboxChatsViewModel) {
    suspend fun search(req: SearchChatReq): List<ChatListItem> {
        // A request that is not a message search runs the channel query; the message branch starts
        // below.
        if (!req.isMsgElseChannel()) {
            val client: ChatClient = ChatManager.awaitClient()
            val filter = buildSearchFilter(req.keyword, UserContext.requireContext.getUserId())
            val sort = QuerySortByField<Channel>().asc("member.name")
            // Requests at most 30 channels sorted by member name ascending, each loaded with one
            // latest message and two members.
            val queryChannelsResponse = client.queryChannels(
                QueryChannelsRequest(
                    filter = filter,
                    limit = 30,
                    querySort = sort,
                    messageLimit = 1,
                    memberLimit = 2
                )
            ).await()
            if (queryChannelsResponse.isSuccess) {
                val queryChannelsResult: List<Channel> = queryChannelsResponse.data()

                // Only channels with at least two members are listed.
                return queryChannelsResult.asSequence()
                    .filter { it.members.size >= 2 }
                    .map { ChatListItem.fromChannel(it, isMuted = it.isMuted()) }
                    .toList()
            }
            // Reached only when the response failed; the error is converted and thrown to the
            // caller.
            throw toException(queryChannelsResponse.error())
        }

        val client: ChatClient = ChatManager.awaitClient()
        val channelFilter = buildInboxFilter(UserContext.requireContext.getUserId())
        // Keyword is matched against message text with an autocomplete filter, within the channels
        // from buildInboxFilter(UserContext.requireContext.getUserId()).
        val query = Filters.autocomplete("text", req.keyword)
        // Newest messages come first, by creation time.
        val sort = QuerySortByField<Message>().desc("created_at")
        val response = client.searchMessages(
            channelFilter,
            query,
            sort = sort
        ).await()
        if (response.isSuccess) {
            val messages: SearchMessagesResult = response.data()
            val messageList: ArrayList<ChatListItem> = ArrayList<ChatListItem>()
            for (message: Message in messages.messages) {
                // A message whose channel cannot be resolved is skipped, so the result may be
                // shorter than the hit list.
                val channel: Channel? = this.model.messageToChannel(message)
                if (channel != null) {
                    val messageUser: User = message.user
                    val userName: String = displayName(messageUser)

                    val isOwner: Boolean = hasOwnerRole(messageUser)
                    val isHealthProfessional: Boolean = hasHealthProfessionalRole(messageUser)
                    // Only health professionals get a badge list; everyone else gets null rather
                    // than an empty list.
                    val healthProfessionalBadge: List<UserRoleBadge>? =
                        if (isHealthProfessional) listOf<UserRoleBadge>(UserRoleBadge.healthProfessional())
                        else null
                    // Each item carries the message together with the channel's name and image,
                    // the sender's display name and the owner flag.
                    messageList.add(
                        ChatListItem.MessageItem(
                            message,
                            channel.name,
                            channel.image,
                            channel,
                            userName,
                            isOwner,
                            healthProfessionalBadge
                        )
                    )
                }
            }
            // Items keep the order of the search response.
            return messageList
        }
        throw toException(response.error())
    }
}
