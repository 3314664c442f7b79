/*
 * Holds the state of one open chat screen and runs its actions: binding a channel, loading and
 * observing messages, sending text, images, audio and GIFs, answering requests, exiting instant
 * chats and reporting users. Every background step goes through launchChatJob, which needs the
 * per-chat scope that bindChat creates, so bindChat must run before any method that launches a
 * job. Switching to another channel cancels the old scope and all its observers. State is
 * published as read-only StateFlows and LiveData backed by mutable flows; ChatJobs and
 * ChatReducers write to them through this object. Most send actions return early while
 * channelClient is null.
 */
package pdb.app.chat

import android.content.Context
import android.net.Uri
import androidx.collection.ArrayMap
import androidx.core.net.toFile
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.ChannelUserRead
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.offline.extensions.globalState
import io.getstream.chat.android.offline.extensions.loadOlderMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.coroutines.CoroutineContext
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showCommonError
import pdb.app.chat.instant.InstantChat
import pdb.app.chat.instant.InstantChatManager
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.common.giphy.GiphyImage2
import pdb.app.common.track.Track
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.IMAPI
import pdb.app.im.api.JoinGroupBody
import pdb.app.im.api.bannerFlow
import pdb.app.repo.paperplane.PaperPlane
import pdb.app.repo.user.UserProfile
import pdb.app.wording.R
import unnamed.ApiClient
import unnamed.ChatRelationState
import unnamed.LoadState
import unnamed.ReportApi
import unnamed.UserAPI
import unnamed.LanguageConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pdb.app.repo.report.ReportReqBody
import pdb.app.repo.user.UserId
import unnamed.ApiException
import unnamed.AppLogger
import unnamed.BadgeUser
import unnamed.BannerData
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import unnamed.ChatManager
import unnamed.ChatType
import unnamed.GroupAPI
import unnamed.Timestamped
import unnamed.InstantChatAPI
import unnamed.ListUiState
import unnamed.MessageListExtra
import unnamed.MessageListItem
import unnamed.MessageSender
import unnamed.RecordResult
import unnamed.toggleFollow
import unnamed.createToken
import unnamed.isBanned
import unnamed.isRequestChannelState
import unnamed.sendMessageAwait
import unnamed.sendTextMessageAwait
import unnamed.setChannelHidden
import unnamed.getMimeType
import unnamed.handleError
import unnamed.isUnanswered
import unnamed.logError
import kotlinx.coroutines.flow.update
import unnamed.showToast
import unnamed.toastIfFailed

// ChatViewModel：聊天页的状态与业务流程（初始化、消息拉取、发送、上传、追踪等）。
class ChatViewModel : UserViewModel() {
    private val indexCache by lazy {
        ArrayMap<String, Int>()
    }

    /**
     * Built lazily from LanguageConstants.retrofit(). Only dealUserFollowState uses it;
     * refreshRelation and reportAndBlock create their own UserAPI from ApiClient.retrofit.
     */
    private val userApi by lazy {
        LanguageConstants.retrofit().create(UserAPI::class.java)
    }

    /**
     * Created once from ApiClient.retrofit. extendChat, checkBanner and acceptChatRequest use it.
     */
    private val chatApi by lazy {
        ApiClient.retrofit.create(IMAPI::class.java)
    }

    /**
     * Kept so checkBanner can cancel the previous banner collection before it starts a new one.
     */
    private var bannerJob: Job? = null
    /**
     * SDK client of the bound channel. The send, react, read and delete methods do nothing while
     * it is null; leaveInstantChat instead throws.
     */
    internal var channelClient: ChannelClient? = null
    /**
     * Set by bindChannelState. isBanned falls back to its member list when neither cachedBanned
     * nor sdkChannel gives an answer.
     */
    private var chatData: ChannelState? = null
    /**
     * Read by isBanned, isChannelInvalid and hasExtendCredit, which each treat null as not banned,
     * not frozen or no credits.
     */
    internal var sdkChannel: Channel? = null

    /**
     * 聊天上下文入参
     */
    var chatIntentData: ChatIntentData? = null
        /**
         * Writable only inside the module; bindChat replaces it when it switches channel.
         */
        internal set
    /**
     * Share text waiting to be sent. initChat and bindChat store it only when it carries a link or
     * content, and sendPendingText always clears it.
     */
    private var pendingIntentData: ChatIntentData? = null

    /**
     * Returns the ChannelState last passed to bindChannelState, or null before the first one.
     */
    fun getChatData(): ChannelState? {
        return chatData
    }

    /**
     * 运行时状态（仅此模块可写）
     */
    private val badgeUserState = MutableStateFlow<BadgeUser?>(null)
    val badgeUserFlow: StateFlow<BadgeUser?> = badgeUserState
    private val pendingReplyMessage = MutableStateFlow<Message?>(null)
    val replyMessageFlow: StateFlow<Message?> = pendingReplyMessage
    private val inputTextState = MutableStateFlow("")
    val inputTextFlow: StateFlow<String> = inputTextState
    /**
     * chatDataFlow captures the flow held here at construction. If this var were given a new flow,
     * chatDataFlow would still point at the old one, so writers must change the value, not the
     * flow.
     */
    internal var chatDataState = MutableStateFlow<ChannelState?>(null)
    var chatDataFlow: StateFlow<ChannelState?> = chatDataState
        private set


    /**
     * refreshRelation copies the loaded profile into this value with copy(), keeping its other
     * fields.
     */
    internal val messageListExtraState = MutableStateFlow(MessageListExtra())
    internal val usersState = MutableStateFlow<List<MessageListItem>>(emptyList())
    val usersFlow: StateFlow<List<MessageListItem>> = usersState
    /**
     * True while an older page loads. loadOlderMessages reads it as a guard, so it must return to
     * false on every path.
     */
    private val loadingLiveData = MutableLiveData<Boolean>(false)
    val loadingState: LiveData<Boolean> = loadingLiveData
    /**
     * hideRequest and acceptChatRequest move it through ChatReducers, and acceptRequestState maps
     * its accepting field.
     */
    internal val bannerState = MutableStateFlow<BannerData?>(null)
    val bannerFlow: StateFlow<BannerData?> = bannerState
    /**
     * Null until the request state is known; extendChat updates it through
     * ChatReducers.extendStateUpdate.
     */
    private val requestState = MutableStateFlow<Boolean?>(null)
    val requestFlow: StateFlow<Boolean?> = requestState
    internal val unreadCountState = MutableStateFlow<Int>(0)
    val unreadCountFlow: StateFlow<Int> = unreadCountState
    /**
     * Null until initChat resolves the type. GROUP is required by onGroupRequest, EXPIRED blocks
     * replies and pending text, and INSTANT turns on the instant-chat exit in onCleared.
     */
    internal val chatTypeState = MutableStateFlow<ChatType?>(null)
    val chatTypeFlow: StateFlow<ChatType?> = chatTypeState
    /**
     * Changed through updateState reducers. After a failed send by a banned user it is replaced
     * outright with ListUiState(true), dropping its earlier fields.
     */
    private val listUiState = MutableStateFlow(ListUiState())
    val listUiFlow: StateFlow<ListUiState> = listUiState

    // 输入状态缓冲：输入时发送 keystroke，停止时发送 stopTyping
    private val messageSender = MessageSender(
        onTextBlocked = { channelClient?.keystroke()?.enqueue() },
        onImageBlocked = { channelClient?.stopTyping()?.enqueue() }
    )
    /**
     * Mirrors the values of uploadImageMap. Every change to the map has to republish this list, as
     * updateUploadEntry and sendUploadedImage do.
     */
    internal val uploadImagesState = MutableStateFlow<List<MessageListItem.LocalImageMessage>>(emptyList())
    /**
     * Local image uploads keyed by their id. bindChat clears it when it switches to another
     * channel.
     */
    internal val uploadImageMap = ArrayMap<String, MessageListItem.LocalImageMessage>()
    /**
     * Read once from ChatJobs.messageLimit() on first use. It caps how many messages a non-pro
     * user may send into an unanswered request.
     */
    private val messageLimit: Long by lazy { ChatJobs.messageLimit() }

    /**
     * 协程作用域
     * 每个会话一个，切换会话时取消
     */
    private var chatScope: CoroutineScope? = null

    /**
     * When non-null it decides isBanned, ahead of the SDK channel and the member list.
     */
    internal var cachedBanned: Boolean? = null
    internal var onSuccessCallback: (() -> Unit)? = null
    private var onFailureCallback: (() -> Unit)? = null
    /**
     * Set when initChat sees an INSTANT chat; cleared by resetGoneFlag and exitInstantChat. While
     * it stays true, onCleared exits the instant chat.
     */
    internal var instantChatActive = false
    /**
     * Written by setHidden and exposed through isInstantChatExited. exitInstantChat sets it first,
     * before any network call.
     */
    private var instantChatExited = false
    private var instantChatOpened = false
    /**
     * When non-null, the next sendText sends it as an attachment with the text and clears it after
     * the send returns. clearReplyAndPaperPlane drops it without sending.
     */
    internal var pendingPaperPlane: PaperPlane? = null
    val isInstantChatExited: Boolean
        get() = instantChatExited

    fun isInstantChatEnabled(): Boolean {
        return true
    }

    /**
     * Only GROUP chats with a group id send a join request, with content as its message. The list
     * state goes loading, then success.
     */
    fun onGroupRequest(content: String) {
        if (chatTypeFlow.value != ChatType.GROUP) return
        val groupId = chatIntentData?.groupID ?: return
        launchChatJob {
            updateState(ChatReducers.loading())
            val groupApi = ApiClient.retrofit.create(GroupAPI::class.java)
            val response = groupApi.joinGroup(groupId, JoinGroupBody(content))
            response.error.toastIfFailed()
            updateState(ChatReducers.success())
        }.invokeOnCompletion {
            // The cause is non-null for a thrown error and also for cancellation, such as a switch
            // to another chat, so both end in the error state.
            if (it != null) {
                updateState(ChatReducers.error())
            }
        }
    }

    /**
     * Runs on the IO dispatcher and throws when there is no target user, so callers must catch. It
     * marks the chat active, updates requestState, and logs the extension only when a badge user
     * is known.
     */
    suspend fun extendChat() = withContext(Dispatchers.IO) {
        val imApi = chatApi
        val targetUserId = chatIntentData?.targetUser?.id
            ?: throw RuntimeException("No target user info")
        val result = imApi.markChatActive(IMAPI.TargetUserID(targetUserId))
        result.error.toastIfFailed()
        requestState.update(ChatReducers.extendStateUpdate())

        badgeUserFlow.value?.id?.let { peerId ->
            Track.logExtendChat(peerId)
        }
    }

    /**
     * Clearing this flag stops onCleared from calling InstantChat.exit.
     */
    fun resetGoneFlag() {
        instantChatActive = false
    }

    /**
     * Does nothing without a channel client. Otherwise it optionally sends the text first, then
     * hides the channel. The banner goes to requestHiding, then to requestHidden with the failure
     * cause, or null on success.
     */
    fun hideRequest(text: String?) {
        val chat = channelClient ?: return
        launchChatJob {
            bannerState.update(ChatReducers.requestHiding())
            text?.let {
                chat.sendTextMessageAwait(it)
            }
            chat.setChannelHidden()

            val peerId = badgeUserFlow.value?.id
            if (peerId != null) {
                Track.logDeferRequest(peerId)
            }
        }.invokeOnCompletion {
            // On failure it logs and toasts; the banner update below runs either way.
            if (it != null) {
                it.logError()
                AppToast.showCommonError()
            }
            bannerState.update(ChatReducers.requestHidden(it))
        }
    }

    /**
     * 当前用户在会话中是否被封禁
     */
    fun isBanned(): Boolean {
        // Checks in order: cachedBanned, then sdkChannel.isBanned(), then the current user's
        // member entry. For example, with both of the first null and the user listed with banned =
        // true, it returns true. With no member list or no entry for the user, it returns false.
        return cachedBanned ?: sdkChannel?.isBanned() ?: chatData?.members?.value
            ?.firstOrNull { UserContext.isCurrentUser(it.userId) }
            ?.banned
            ?: return false
    }

    fun setHidden(hidden: Boolean) {
        instantChatExited = hidden
    }

    fun setCallbacks(onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        onSuccessCallback = onSuccess
        onFailureCallback = onFailure
    }

    /**
     * 取消会话作用域；即时聊天未退出时执行退出
     */
    override fun onCleared() {
        // Clears the typing buffer and cancels the chat scope. An instant chat that is still
        // active is exited, unless InstantChat already reports EXIT.
        super.onCleared()
        messageSender.clear()
        chatScope?.cancel("Cancel by onCleared called")
        if (chatTypeFlow.value == ChatType.INSTANT && instantChatActive) {
            if (InstantChat.state.value != InstantChatManager.ChatState.EXIT) {
                InstantChat.exit()
            }
        }
    }

    /**
     * 拉取更早消息
     */
    fun loadOlderMessages() {
        // Needs a channel key; without one nothing loads.
        val cid = chatIntentData?.channelKey ?: return
        // Only one older-page load runs at a time. The flag is cleared in the SDK callback, and
        // when the job fails or is cancelled, so such a job does not leave it stuck on true.
        if (loadingLiveData.value == true) {
            return
        }
        launchChatJob {
            loadingLiveData.value = true
            val client = ChatManager.awaitClient()
            // The page size is 20. The SDK callback runs after the job body has returned, so the
            // flag stays true until the SDK answers.
            client.loadOlderMessages(cid, 20).enqueue {
                loadingLiveData.value = false
            }
        }.invokeOnCompletion {
            if (it != null) {
                loadingLiveData.value = false
            }
        }
    }

    fun syncChannel() {
        launchChatJob { ChatJobs.syncChannel() }
    }

    /**
     * A failed read mark is only logged; the user sees nothing.
     */
    fun markRead() {
        channelClient?.markRead()?.enqueue { result ->
            if (result.isError) {
                AppLogger.lazyLog { result.error().message.orEmpty() }
                result.error().cause?.logError()
            }
        }
    }

    /**
     * 发送文本消息
     */
    fun sendText(content: String, message: Message? = null) {
        // Returns without a channel client and stops the typing state before sending. Failures are
        // caught inside the job: banned users get the reset list state, others a common error
        // toast.
        val channel = channelClient ?: return
        cancelPendingSend()
        launchChatJob {
            try {
                val state = chatDataFlow.value
                // The limit applies only to non-pro users in a request channel that is still
                // unanswered. Example: messageLimit 3 and three own messages already sent gives 3
                // >= 3, so the limit state is set and nothing is sent.
                if (state != null && !userContext.isProUser && state.isRequestChannelState() && state.isUnanswered()) {
                    // 请求会话中自己发出的消息数达到上限时不再发送
                    val sentCount = state.messages.value.count { UserContext.isCurrentUser(it.user.id) }
                    // The own-message count is stored before the check, so messageCountChecked,
                    // which receives this view model, sees the new value.
                    inputLength = sentCount.toLong()
                    if (sentCount >= messageLimit) {
                        updateState(ChatReducers.messageLimitReached())
                        return@launchChatJob
                    }
                    updateState(ChatReducers.messageCountChecked(this@ChatViewModel))
                }
                val plane = pendingPaperPlane
                if (plane == null) {
                    channel.sendTextMessageAwait(content, message?.id)
                } else {
                    val paperPlaneMessage = Message(
                        cid = channel.cid,
                        text = content,
                        attachments = mutableListOf(plane.toAttachment()),
                        replyMessageId = message?.id
                    )
                    channel.sendMessageAwait(paperPlaneMessage)
                    // Cleared only after the send returns, so a failed send keeps the paper plane
                    // for the next try.
                    pendingPaperPlane = null
                    updateState(ChatReducers.paperPlaneSent())
                }
                badgeUserFlow.value?.id?.let { peerId ->
                    Track.logSendTextMessage(peerId, content.length)
                }
                // Publishes a new createToken() value on inputTextFlow after a successful send.
                inputTextState.value = createToken()
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so a cancelled chat scope is not shown as a send error.
                if (throwable is CancellationException) throw throwable
                if (isBanned()) {
                    AppLogger.logThrowable(TAG, throwable)
                    listUiState.value = ListUiState(true)
                } else {
                    throwable.logError()
                    AppToast.showCommonError()
                }
            }
        }
    }

    /**
     * 停止输入状态
     */
    fun cancelPendingSend() {
        // Clears the MessageSender buffer; sendText and sendImage call it before they send.
        messageSender.clear()
    }

    fun onKeystroke() {
        messageSender.onKeystroke()
    }

    /**
     * 设置当前引用消息
     */
    fun setPendingReplyMessage(message: Message) {
        // Expired chats take no reply target.
        if (chatTypeState.value == ChatType.EXPIRED) {
            return
        }
        pendingReplyMessage.value = message
    }

    /**
     * 获取并清空引用消息
     */
    fun takePendingReplyMessage(): Message? {
        // Reads and clears the reply in one call, so each reply target is used once; sendGiphy
        // relies on this.
        val message = pendingReplyMessage.value
        pendingReplyMessage.value = null
        return message
    }

    fun clearReplyAndPaperPlane() {
        pendingReplyMessage.value = null
        pendingPaperPlane = null
    }

    /**
     * 撤回消息
     */
    fun recallMessage(message: Message) {
        // Does nothing without a channel client. Failures are logged and toasted; success shows
        // nothing here.
        channelClient?.deleteMessage(message.id, false)?.enqueue { result ->
            if (result.isError) {
                result.error().cause?.logError()
                AppToast.showCommonError()
            }
        }
    }

    /**
     * Removal needs only the message id and reaction type. Neither call's result is checked.
     */
    fun updateReaction(reaction: Reaction, remove: Boolean) {
        val channel = channelClient ?: return
        if (remove) {
            channel.deleteReaction(reaction.messageId, reaction.type).enqueue()
        } else {
            channel.sendReaction(reaction, false).enqueue()
        }
    }

    /**
     * 统一更新列表 UI 状态
     */
    internal fun updateState(reducer: (ListUiState) -> ListUiState) {
        // Reads the current value, applies the reducer and writes the result. Callers run on the
        // main thread in the chat scope.
        listUiState.value = reducer(listUiState.value)
    }

    /**
     * Does nothing for an unknown id. Otherwise it replaces the entry and republishes all map
     * values, for example to show progress on one of two uploads.
     */
    internal fun updateUploadEntry(
        id: String,
        reducer: (MessageListItem.LocalImageMessage) -> MessageListItem.LocalImageMessage
    ) {
        val entry = uploadImageMap[id]
        if (entry != null) {
            uploadImageMap[id] = reducer(entry)
            uploadImagesState.value = uploadImageMap.values.toList()
        }
    }

    /**
     * 在当前会话作用域内启动协程
     */
    fun launchChatJob(block: suspend CoroutineScope.() -> Unit): Job {
        // requireNotNull throws IllegalArgumentException if this runs before bindChat has created
        // the scope.
        return requireNotNull(chatScope).launch(block = block)
    }

    /**
     * 绑定新的会话；同一会话时只发送入参中携带的文本
     *
     * @return 是否切换到了新会话
     */
    fun bindChat(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        chatIntentData: ChatIntentData,
        sendPending: Boolean
    ): Boolean {
        // For the same channel key nothing is rebound and the method returns false. With
        // sendPending, share data is kept only when it has a link or content, and then sent.
        if (chatIntentData.channelKey == this.chatIntentData?.channelKey) {
            if (sendPending) {
                pendingIntentData = if (
                    chatIntentData.shareLink.isNullOrEmpty() && chatIntentData.shareContent.isNullOrEmpty()
                ) {
                    null
                } else {
                    chatIntentData
                }
                sendPendingText()
            }
            return false
        }
        // From here a different channel is bound: uploads are dropped and the old scope is
        // cancelled with all its observers.
        uploadImageMap.clear()
        val cid = chatIntentData.channelKey
        this.chatIntentData = chatIntentData
        val groupId = chatIntentData.groupID
        chatScope?.cancel("Cancel by new chat($cid)")
        chatScope = object : CoroutineScope {
            // SupervisorJob keeps one failing child from cancelling the other observers of the
            // same chat. Main.immediate lets the jobs write UI state directly. A failed job is logged
            // and left to its completion handler (e.g. a refused group load), not a crash.
            override val coroutineContext: CoroutineContext =
                SupervisorJob() + Dispatchers.Main.immediate + CoroutineName(cid) +
                    CoroutineExceptionHandler { _, e -> e.logError() }
        }
        // Without a channel id but with a group id, the chat is loaded through the group path
        // instead of initChat.
        if (chatIntentData.channelId.isEmpty() && !groupId.isNullOrEmpty()) {
            loadChatByIntent(groupId, context, lifecycleOwner, chatIntentData, true)
            return true
        }
        initChat(context, lifecycleOwner, chatIntentData, cid, true)
        return true
    }

    fun initChat(
        activity: Context,
        owner: LifecycleOwner,
        data: ChatIntentData,
        cid: String,
        isRefresh: Boolean = false
    ) {
        // Same rule as in bindChat: share data is kept only when it has a link or content.
        pendingIntentData = if (data.shareLink.isNullOrEmpty() && data.shareContent.isNullOrEmpty()) {
            null
        } else {
            data
        }
        // The badge user and chat type come from the intent data before any loading starts, so the
        // UI has them right away.
        badgeUserState.value = data.targetUser?.toBadgeUser()
        chatTypeState.value = data.resolveProviderChatType()
        if (data.resolveProviderChatType() == ChatType.INSTANT) {
            instantChatActive = true
        }
        // A known target user starts the banner check and logs entering the chat.
        data.targetUser?.let { target ->
            checkBanner(target.id)
            Track.logEnterChat(target.id)
        }
        // Message observation, channel loading and chat-state observation run as separate jobs.
        // Under the SupervisorJob, one failing job does not stop the others.
        launchChatJob { ChatJobs.observeMessages(cid, this@ChatViewModel, owner, data) }
        launchChatJob { ChatJobs.loadChannel(data, this@ChatViewModel, cid, activity, isRefresh, owner) }
        launchChatJob { ChatJobs.observeChatState(data, this@ChatViewModel) }
        // A chat opened from a paper plane (planeId) fetches it; the next text is sent with it.
        data.planeId?.let { planeId -> launchChatJob { checkPaperAirplaneCoroutine(planeId, this@ChatViewModel) } }
    }

    /**
     * Loads a chat that is known only by its group id. The completion handler gets the failure
     * cause, which is null on success, and passes it to ChatJobs.onGroupChatLoaded.
     */
    internal fun loadChatByIntent(
        groupId: String,
        activity: Context,
        owner: LifecycleOwner,
        data: ChatIntentData,
        isRefresh: Boolean
    ) {
        launchChatJob {
            ChatJobs.loadGroupChat(isRefresh, this@ChatViewModel, groupId, activity, owner, data)
        }.invokeOnCompletion {
            ChatJobs.onGroupChatLoaded(isRefresh, this, it)
        }
    }

    /**
     * Stores the state and starts four collectors in the chat scope. Each call starts new ones,
     * and earlier collectors run until the scope is cancelled.
     */
    internal fun bindChannelState(context: Context, state: ChannelState) {
        chatData = state
        observeChannelMessages(state)
        observeChannelMembers(state)
        launchChatJob { ChatJobs.observeTyping(state, this@ChatViewModel) }
        launchChatJob { ChatJobs.observeReads(state, this@ChatViewModel) }
    }

    fun observeChannelMembers(state: ChannelState) {
        launchChatJob { ChatJobs.observeMembers(state, this@ChatViewModel) }
    }

    fun observeChannelMessages(state: ChannelState) {
        launchChatJob { ChatJobs.observeMessageList(state, this@ChatViewModel) }
    }

    /**
     * 监听会话外的未读数变化
     */
    internal fun observeUnreadCount() {
        // Collects the SDK's global unread count until the chat scope is cancelled.
        launchChatJob {
            ChatManager.awaitClient().globalState.totalUnreadCount
                .onEach { ChatJobs.onOutsideUnreadChanged(this@ChatViewModel, it) }
                .collect()
        }
    }

    private fun checkBanner(targetUserId: String) {
        // Only one banner collection runs at a time.
        bannerJob?.cancel()
        bannerJob = launchChatJob {
            // catch logs the error and ends the flow, so the banner is not reloaded after a
            // failure.
            chatApi.bannerFlow(targetUserId, true)
                .catch { it.logError() }
                .onEach { ChatJobs.onBannerLoaded(this@ChatViewModel, it) }
                .collect()
        }
    }

    private fun fetchChatInfo(id: String) {
        launchChatJob { ChatJobs.fetchChatInfo(id, this@ChatViewModel) }
    }

    /**
     * 重发失败的消息或图片
     */
    fun handleChatMessageClick(context: Context, iChatMessage: Timestamped) {
        // Retries a failed item. A message is sent again as the same Message; a local image goes
        // back through the upload path.
        val channel = channelClient ?: return
        when (iChatMessage) {
            is MessageListItem.MessageItem -> {
                channel.sendMessage(iChatMessage.message).enqueue { result ->
                    if (!result.isSuccess) {
                        val cause = result.error().cause
                        cause?.logError()
                        AppLogger.log(message = result.error().message.toString())
                        // Server errors of type ApiException go to handleError; any other failure
                        // gets the common toast.
                        if (cause is ApiException) {
                            cause.error.handleError()
                        } else {
                            AppToast.showCommonError()
                        }
                    }
                }
            }

            is MessageListItem.LocalImageMessage -> {
                // Passing the existing entry lets the upload reuse it rather than add a new local
                // image.
                sendImage(
                    context,
                    iChatMessage.uri,
                    iChatMessage.replyMessage,
                    iChatMessage
                )
            }
        }
    }

    /**
     * The done callback goes to ChatJobs.processMessage; ChatJobs.onMessageProcessed gets the
     * job's completion cause.
     */
    fun processMessage(message: Message, done: () -> Unit) {
        launchChatJob {
            ChatJobs.processMessage(message, done, this@ChatViewModel)
        }.invokeOnCompletion(ChatJobs.onMessageProcessed)
    }

    /**
     * Runs the loading again for the current intent data in the existing scope. It creates no
     * scope, so bindChat must have run before.
     */
    fun restoreChat(context: Context, lifecycleOwner: LifecycleOwner) {
        val dataIntent = chatIntentData ?: return
        val cid = dataIntent.channelKey
        chatIntentData = dataIntent

        val groupId = dataIntent.groupID
        // With no channel id but a group id, the chat is restored through the group path, the same
        // as in bindChat.
        if (dataIntent.channelId.isEmpty() && !groupId.isNullOrEmpty()) {
            loadChatByIntent(groupId, context, lifecycleOwner, dataIntent, true)
            return
        }
        initChat(context, lifecycleOwner, dataIntent, cid, true)
    }

    /**
     * recordResult.uri must be a file URI, because toFile throws for any other scheme. The file
     * size is cut to Int.
     */
    fun sendAudio(recordResult: RecordResult) {
        val channel = channelClient ?: return
        val file = recordResult.uri.toFile()
        val attachment = Attachment(
            mimeType = "audio/aac",
            fileSize = file.length().toInt(),
            type = "audio",
            name = file.name,
            upload = file,
            extraData = mutableMapOf<String, Any>("duration" to recordResult.duration)
        )
        val audioMessage = Message(
            cid = channel.cid,
            text = "[Audio]",
            attachments = mutableListOf(attachment)
        )
        // The input token is reset whether or not the send succeeds; a banned user gets the reset
        // list state.
        channel.sendMessage(audioMessage).enqueue { result ->
            inputTextState.value = createToken()
            if (!result.isSuccess) {
                result.error().cause?.logError()
                AppLogger.log(message = result.error().message.toString())
                if (isBanned()) {
                    listUiState.value = ListUiState(true)
                }
            }
        }
    }

    /**
     * A toast is shown only when the new follow state is "following".
     */
    fun dealUserFollowState(myUid: String, item: UserProfile, position: Int = -1) {
        launchChatJob {
            val state = userApi.toggleFollow(myUid, item, position)
            if (state == "following") {
                showToast(R.string.open_notification_by_follow_alert_hint)
            }
        }
    }

    /**
     * Uses the pending reply, which this call consumes. GIF attachments carry remote URLs, so
     * nothing is uploaded.
     */
    fun sendGiphy(giphyContent: GiphyImage2) {
        val channel = channelClient ?: return
        val cid = channel.cid
        val replyId = takePendingReplyMessage()?.id
        val attachment = Attachment(
            thumbUrl = giphyContent.thumbUrl(true),
            imageUrl = giphyContent.url,
            mimeType = "image/gif",
            type = "image",
            url = giphyContent.url,
            originalHeight = giphyContent.originalHeight,
            originalWidth = giphyContent.originalWidth,
            extraData = mutableMapOf<String, Any>(
                "isGiphy" to true,
                "previewUrl" to giphyContent.thumbUrl(true)
            )
        )
        val giphyMessage = Message(
            cid = cid,
            text = "[Image]",
            attachments = mutableListOf(attachment),
            replyMessageId = replyId
        )
        channel.sendMessage(giphyMessage).enqueue { result ->
            inputTextState.value = createToken()
            if (!result.isSuccess) {
                result.error().cause?.logError()
                AppLogger.log(message = result.error().message.toString())
                if (isBanned()) {
                    listUiState.value = ListUiState(true)
                }
            }
        }
    }

    /**
     * 离开即时聊天并清空会话记录
     */
    suspend fun leaveInstantChat() {
        // Throws when no channel client is bound. The channel is hidden with true, which the doc
        // comment above describes as clearing its history.
        InstantChat.refresh(true)
        val channel = requireNotNull(channelClient)
        channel.hide(true).await()
    }

    /**
     * uploadEntry is null for a new image and set when a failed upload is retried. The upload runs
     * in ChatJobs.uploadImage.
     */
    fun sendImage(
        context: Context,
        uri: Uri,
        replyMessage: Message? = null,
        uploadEntry: MessageListItem.LocalImageMessage? = null
    ) {
        val channel = channelClient ?: return
        cancelPendingSend()
        launchChatJob {
            ChatJobs.uploadImage(uploadEntry, uri, context, this@ChatViewModel, channel, replyMessage)
        }
    }

    internal fun sendUploadedImage(id: String, channel: ChannelClient, replyMessage: Message?) {
        // The id must still be in the map; otherwise !! throws. Removing the entry and
        // republishing takes the local placeholder off the list.
        val entry = uploadImageMap.remove(id)!!
        uploadImagesState.value = uploadImageMap.values.toList()
        val cid = channel.cid
        val replyId = replyMessage?.id
        val file = entry.saveUri.toFile()
        // Sizes of 1 or less are sent as null; for example, width 1 gives no originalWidth.
        val attachment = Attachment(
            mimeType = getMimeType(file.path),
            fileSize = file.length().toInt(),
            type = "image",
            name = file.name,
            originalHeight = entry.height.takeIf { it > 1 },
            originalWidth = entry.width.takeIf { it > 1 },
            upload = file
        )
        val imageMessage = Message(
            cid = cid,
            text = "[Image]",
            attachments = mutableListOf(attachment),
            replyMessageId = replyId
        )
        // The image send is tracked only on success.
        channel.sendMessage(imageMessage).enqueue { result ->
            inputTextState.value = createToken()
            if (result.isSuccess) {
                badgeUserFlow.value?.id?.let { peerId ->
                    Track.logSendImageMessage(peerId)
                }
            } else {
                result.error().cause?.logError()
                AppLogger.log(message = result.error().message.toString())
                if (isBanned()) {
                    listUiState.value = ListUiState(true)
                }
            }
        }
    }

    /**
     * Does nothing without a badge user. The banner shows accepting right away, before the job
     * starts.
     */
    fun acceptChatRequest() {
        val targetUid = badgeUserState.value?.id ?: return
        bannerState.update(ChatReducers.accepting())
        launchChatJob {
            var accepted = false
            try {
                val result = chatApi.acceptChat(IMAPI.TargetUserID(targetUid))
                // When handleError returns true the job returns early, and finally still marks the
                // banner as not accepted.
                if (result.error.handleError()) {
                    return@launchChatJob
                }
                accepted = true
                Track.logAcceptRequest(targetUid)
            } catch (throwable: Throwable) {
                AppLogger.logThrowable(TAG, throwable)
            } finally {
                bannerState.update(ChatReducers.accepted(accepted))
            }
        }
    }

    /**
     * Hides the chat and shows exit loading before the call. If exit throws, forceExit is tried,
     * its own failure is ignored, and exitFailed is applied. exitDone still follows in every case.
     */
    fun exitInstantChat() {
        val id = chatIntentData?.id ?: return
        launchChatJob {
            setHidden(true)
            updateState(ChatReducers.exitLoading())
            val result = runCatching {
                ApiClient.retrofit.create(InstantChatAPI::class.java).exit(id)
            }
            result.exceptionOrNull()?.let { throwable ->
                throwable.logError()
                runCatching {
                    ApiClient.retrofit.create(InstantChatAPI::class.java).forceExit(id)
                }
                updateState(ChatReducers.exitFailed())
            }
            result.getOrNull()?.error?.let { it.toastIfFailed() }
            instantChatActive = false
            InstantChat.refresh(true)
            updateState(ChatReducers.exitDone())
        }
    }

    /**
     * 发送入参中携带的文本
     */
    internal fun sendPendingText() {
        // Content and link are joined by one space. For example, content "Look" with link "x"
        // gives "Look x", and a link alone is sent as it is. Expired chats send nothing, and the
        // pending data is cleared either way.
        val data = pendingIntentData
        if (data != null && chatTypeFlow.value != ChatType.EXPIRED) {
            val text = buildString {
                data.shareContent?.let { append(it) }
                data.shareLink?.let {
                    if (isNotEmpty()) {
                        append(" ")
                    }
                    append(it)
                }
            }.takeIf { it.isNotEmpty() }
            if (text != null) {
                sendText(text)
            }
        }
        pendingIntentData = null
    }

    /**
     * 与上一条消息间隔超过 30 分钟时返回需要显示的时间
     */
    internal fun getTimestampToShow(message: Message, previous: Message?): Date? {
        // The first message shows its server time, or its local time if it has none yet.
        if (previous == null) {
            return message.createdAt ?: message.createdLocallyAt
        }
        // A later message without a server time gets no timestamp.
        val createdAt = message.createdAt ?: return null
        // If the previous message has no server time, this one shows its own.
        val previousCreatedAt = previous.createdAt ?: return createdAt
        // 1800000 ms is 30 minutes. For example, 10:00 then 10:31 shows a time, while exactly
        // 10:30 does not, because the check is strictly greater.
        if (createdAt.time - previousCreatedAt.time > 1800000L) {
            return createdAt
        }
        return null
    }

    /**
     * The inner launch is a child of the outer job, in the same chat scope.
     */
    fun startNewWonderChat() {
        launchChatJob {
            launch { ChatJobs.startNewWonderChat(this@ChatViewModel) }
        }
    }

    /** How many messages the user sent into the unanswered request. */
    internal var inputLength: Long = 0

    /** A friend chat where only the other user has written (up to ten messages). */
    internal var isFriendEmpty = false
        private set

    internal fun setFriendEmpty(empty: Boolean) {
        isFriendEmpty = empty
    }

    /** The other user's profile and the time of its last relation change. */
    internal val relationState = MutableStateFlow(ChatRelationState())

    /** The accept button waits while the acceptance is sent. */
    val acceptRequestState: Flow<Boolean?> = bannerState.map { it?.accepting }

    /**
     * Lets callers pass a lambda with a ListUiState receiver to updateState.
     */
    fun emitUpdate(reducer: ListUiState.() -> ListUiState) = updateState(reducer)

    /** Loads the other user's profile for the card at the top of the chat. */
    internal fun refreshRelation(userId: String) {
        // Returns early when handleError(false) reports an error. On success, relationState gets
        // the profile with the current time, and the list extras get the same profile.
        launchChatJob {
            val result = ApiClient.retrofit.create(UserAPI::class.java).getUserInfo(userId)
            if (result.error.handleError(false)) return@launchChatJob
            val profile = result.data.userInfo
            relationState.value = ChatRelationState(profile, System.currentTimeMillis())
            messageListExtraState.value = messageListExtraState.value.copy(userProfile = profile)
        }
    }

    /** Whether the current user may act on messages (react, reply, copy, delete, report). */
    fun canModerate(): Boolean = !isBanned()

    /** A chat whose messages can't be delivered any more (the channel is gone or frozen). */
    fun isChannelInvalid(): Boolean = listUiFlow.value.loadState == LoadState.RESET || sdkChannel?.let {
        // Only a Boolean true under "frozen" counts; a missing key or a value of any other type
        // does not.
        it.extraData["frozen"] == true
    } == true

    /** An expiring chat can be extended with a credit of the chat. */
    fun hasExtendCredit(): Boolean = ((sdkChannel?.extraData?.get("extendCredits") as? Number)?.toInt() ?: 0) > 0

    /** Deletes the chat for the user: it is hidden with its history. */
    suspend fun deleteChannel() {
        // Does nothing without a channel client.
        channelClient?.setChannelHidden(true)
    }

    /** Reports the message to the moderators and blocks its sender. */
    fun reportAndBlock(message: Message, onDone: () -> Unit) {
        // Reports the message, then blocks its sender. It stops at the first error that
        // handleError reports, and onDone runs only when both calls succeed.
        launchChatJob {
            try {
                val report = ApiClient.retrofit.create(ReportApi::class.java).report(
                    ReportReqBody("", "", "chatMessage", message.id)
                )
                if (report.error.handleError()) return@launchChatJob
                val block = ApiClient.retrofit.create(UserAPI::class.java).blockUser(
                    userContext.getUserId(),
                    UserId(message.user.id)
                )
                if (block.error.handleError()) return@launchChatJob
                Track.logReportAndBlock(message.user.id)
                onDone()
            } catch (throwable: Throwable) {
                throwable.logError()
                AppToast.showCommonError()
            }
        }
    }

    /**
     * Groups messages, read states, local upload images and list extras into one value.
     */
    data class MessagesObserverEvent(
        val mssages: List<Message>,
        val reads: List<ChannelUserRead>,
        val localMessages: List<MessageListItem.LocalImageMessage>,
        val messageListExtra: MessageListExtra
    )
}
