/*
 * Gathers the steps a chat screen runs, each a thin entry that hands over to a ChatViewModel
 * member or helper class. ChatReducers holds the functions that map one screen or banner state to
 * the next. The collecting functions, such as observeTyping, observeReads and observeMembers, do
 * not return while their ChannelState flow keeps emitting, so they run until their coroutine is
 * cancelled. The banner reducers start from an empty BannerData when there is no state yet, so the
 * first update still keeps its change.
 */
package pdb.app.chat

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import pdb.app.common.UserContext
import pdb.app.im.api.ChatIntentData
import unnamed.BannerData
import unnamed.ChatManager
import unnamed.LoadState
import unnamed.MessageListItem
import unnamed.logError

/**
 * The jobs a chat runs in its scope (ChatViewModel.launchChatJob); each hands over to the part
 * that does the work.
 */
internal object ChatJobs {
    /** How many messages the sender of an unanswered request may send. */
    private const val REQUEST_MESSAGE_LIMIT = 3L

    /**
     * Gives code outside this object the private limit of 3.
     */
    fun messageLimit(): Long = REQUEST_MESSAGE_LIMIT

    /**
     * Only waits until ChatManager has a client; nothing else is synced here.
     */
    suspend fun syncChannel() {
        ChatManager.awaitClient()
    }

    suspend fun observeMessages(cid: String, model: ChatViewModel, owner: LifecycleOwner, data: ChatIntentData) =
        model.ChatEventSubscriber(cid, owner, data)

    suspend fun loadChannel(
        data: ChatIntentData,
        model: ChatViewModel,
        cid: String,
        context: Context,
        isRefresh: Boolean,
        owner: LifecycleOwner,
    ) = coroutineScope {
        // Passes the enclosing coroutineScope, so loadChannel returns only after every coroutine
        // the loader launches in it has finished. A failure in one of them cancels the others.
        ChatInitLoader(data, model, cid, context, isRefresh, owner).run(this)
    }

    suspend fun observeChatState(data: ChatIntentData, model: ChatViewModel) = RelationEventLoop(data, model).run()

    suspend fun loadGroupChat(
        isRefresh: Boolean,
        model: ChatViewModel,
        groupId: String,
        context: Context,
        owner: LifecycleOwner,
        data: ChatIntentData,
    ) = LoadGroupInfo(isRefresh, model, groupId, context, owner, data).run()

    fun onGroupChatLoaded(isRefresh: Boolean, model: ChatViewModel, error: Throwable?) =
        LoadGroupFailureHandler(isRefresh, model).invoke(error)

    suspend fun observeTyping(state: ChannelState, model: ChatViewModel) {
        val handler = TypingEventHandler(model)
        state.typing.collect { handler.run(it) }
    }

    /** While the chat is on screen, what the other side writes counts as read. */
    suspend fun observeReads(state: ChannelState, model: ChatViewModel) {
        // Marks the chat read on each emission with unread messages, but only while
        // ChatManager.isPendingRefresh is set. A count of 0 does nothing.
        state.unreadCount.collect { unread ->
            if (unread > 0 && ChatManager.isPendingRefresh) model.markRead()
        }
    }

    /** A member entry of the current user that is banned bans the user from the chat. */
    suspend fun observeMembers(state: ChannelState, model: ChatViewModel) {
        // Takes the first member entry of the current user. Without one, cachedBanned keeps its
        // previous value.
        state.members.collect { members ->
            members.firstOrNull { UserContext.isCurrentUser(it.userId) }?.let { model.cachedBanned = it.banned }
        }
    }

    suspend fun observeMessageList(state: ChannelState, model: ChatViewModel) = MessageStateObserver(state, model).observe()

    /** The unread count of the other chats, shown on the back button. */
    fun onOutsideUnreadChanged(model: ChatViewModel, totalUnread: Int) {
        // Example: 10 unread overall and 4 in this chat gives 6. A missing count for this chat
        // counts as 0, and a negative difference shows as 0.
        val own = model.getChatData()?.unreadCount?.value ?: 0
        model.unreadCountState.value = (totalUnread - own).coerceAtLeast(0)
    }

    fun onBannerLoaded(model: ChatViewModel, banner: BannerData?) {
        // Keeps the other banner fields and replaces only the list. A null banner empties the
        // list.
        model.bannerState.value = (model.bannerState.value ?: BannerData()).copy(banners = banner?.banners.orEmpty())
    }

    fun fetchChatInfo(id: String, model: ChatViewModel) = model.refreshRelation(id)

    suspend fun processMessage(message: Message, done: () -> Unit, model: ChatViewModel) {
        // Marks the chat read before calling done(), so the caller learns the message is processed
        // only after that.
        model.markRead()
        done()
    }

    /**
     * Logs a failure and ignores success.
     */
    val onMessageProcessed: (Throwable?) -> Unit = { it?.logError() }

    suspend fun uploadImage(
        entry: MessageListItem.LocalImageMessage?,
        uri: Uri,
        context: Context,
        model: ChatViewModel,
        channel: ChannelClient,
        replyMessage: Message?,
    ) = sendImageCoroutine(entry, uri, context, model, channel, replyMessage)

    suspend fun startNewWonderChat(model: ChatViewModel) = model.StartNewWonderChatCoroutine()
}

/** The state changes of the chat screen's steps. */
internal object ChatReducers {
    fun loading(): (ChatViewStateAlias) -> ChatViewStateAlias = LoadingUpdate
    fun success(): (ChatViewStateAlias) -> ChatViewStateAlias = { it.copy(loadState = LoadState.SUCCESS) }
    fun error(): (ChatViewStateAlias) -> ChatViewStateAlias = ErrorStatusUpdate
    fun messageLimitReached(): (ChatViewStateAlias) -> ChatViewStateAlias = { it.copy(isSendEnabled = false) }
    fun messageCountChecked(model: ChatViewModel): (ChatViewStateAlias) -> ChatViewStateAlias = SetCountUpdate(model)
    fun paperPlaneSent(): (ChatViewStateAlias) -> ChatViewStateAlias = ResetPlaneUpdate
    fun exitLoading(): (ChatViewStateAlias) -> ChatViewStateAlias = LoadingStatusUpdate
    fun exitFailed(): (ChatViewStateAlias) -> ChatViewStateAlias = ErrorStatusUpdate
    fun exitDone(): (ChatViewStateAlias) -> ChatViewStateAlias = ResetStatusUpdate

    /** The extend button is enabled again. */
    fun extendStateUpdate(): (Boolean?) -> Boolean? = { false }

    /**
     * hiding and accepting act as in-progress flags. requestHiding sets hiding and clears the last
     * error; requestHidden clears hiding and stores the error, if any.
     */
    fun requestHiding(): (BannerData?) -> BannerData? = { (it ?: BannerData()).copy(hiding = true, hideError = null) }
    fun requestHidden(error: Throwable?): (BannerData?) -> BannerData? = { (it ?: BannerData()).copy(hiding = false, hideError = error) }
    fun accepting(): (BannerData?) -> BannerData? = { (it ?: BannerData()).copy(accepting = true) }
    fun accepted(accepted: Boolean): (BannerData?) -> BannerData? = { (it ?: BannerData()).copy(accepting = false, accepted = accepted) }
}

private typealias ChatViewStateAlias = unnamed.ChatViewState
internal const val TAG = "PDB_IM"
