package pdb.app.chat

import io.getstream.chat.android.client.models.ChannelUserRead
import io.getstream.chat.android.client.models.Message
import unnamed.ChatViewState
import unnamed.MessageListExtra
import unnamed.MessageListItem

/** Joins what the message list is built from into one event. */
internal class MessageCombiner : suspend (
    List<Message>,
    List<ChannelUserRead>,
    List<MessageListItem.LocalImageMessage>,
    MessageListExtra,
) -> ChatViewModel.MessagesObserverEvent {
    override suspend fun invoke(
        messages: List<Message>,
        reads: List<ChannelUserRead>,
        localMessages: List<MessageListItem.LocalImageMessage>,
        extra: MessageListExtra,
    ) = ChatViewModel.MessagesObserverEvent(messages, reads, localMessages, extra)
}

/** Images being sent, oldest first. */
internal class MessageComparator : Comparator<MessageListItem.LocalImageMessage> {
    override fun compare(a: MessageListItem.LocalImageMessage, b: MessageListItem.LocalImageMessage): Int =
        a.createTime.compareTo(b.createTime)
}

/** Copies the friend-chat flag the list builder computed into the screen state. */
internal class GroupingFlagUpdate(private val viewModel: ChatViewModel) : (ChatViewState) -> ChatViewState {
    override fun invoke(state: ChatViewState): ChatViewState = state.copy(isFriendEmpty = viewModel.isFriendEmpty)
}
