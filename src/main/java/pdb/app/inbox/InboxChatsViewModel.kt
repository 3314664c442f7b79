/*
 * Drives the inbox screen with three ChannelsLoader instances, for the active chats, the expired
 * chats and the message requests. Each loader callback refills a backing list, then a refresh
 * method republishes it into channelsState, newChatsState, expiredItems or requestItems. The
 * loading flows first wait for connection data that allows connecting, then for the chat client,
 * and only then create the loaders; when connecting is not allowed they publish empty results.
 * Search requests pass through a shared flow that bindLifecycle debounces and maps with
 * flatMapLatest, and a cancel request brings the normal chat list back.
 */
package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.empty
import pdb.app.base.ui.failed
import pdb.app.base.ui.loading
import pdb.app.base.ui.success
import pdb.app.chat.channels.BaseChannelViewModel
import pdb.app.chat.channels.ChatListItem
import pdb.app.im.api.IMAPI
import pdb.app.im.api.IMConnectData
import pdb.app.im.api.connectDataFlow
import unnamed.BubblingItem
import unnamed.ChatChannelUtilsKt
import unnamed.ChatItem
import unnamed.ContactsItem
import unnamed.DataState
import unnamed.LanguageConstants
import unnamed.RequestItem as ChannelRequestItem
import unnamed.ChannelsLoader
import unnamed.ChatManager
import unnamed.appContext
import unnamed.buildExpireChannelsFilter
import unnamed.buildInboxFilter
import unnamed.buildRequestsFilter
import unnamed.isExpireChannel
import unnamed.isMuted
import unnamed.toLoadState

// 会话列表VM：处理过期列表与请求列表的加载与移除。
class InboxChatsViewModel : BaseChannelViewModel() {
    /**
     * A search typed in the chats header: [keyword] in messages (isMsg) or in member names;
     * [confirm] when submitted from the keyboard, [cancel] when search mode was left.
     */
    class SearchChatReq(val keyword: String, private val isMsg: Boolean, private val confirm: Boolean, private val cancel: Boolean = false) {
        fun isMsgElseChannel(): Boolean = isMsg
        fun isConfirm(): Boolean = confirm
        fun isCancelReq(): Boolean = cancel
    }

    /**
     * Built lazily from the shared Retrofit instance; imConnectCondition only needs it while no
     * connection data is cached.
     */
    private val imapi by lazy { LanguageConstants.retrofit().create(IMAPI::class.java) }
    /**
     * Set by imConnectCondition from the first emission that allows connecting. Once it is set,
     * later loads start at once from this value and skip the network flow.
     */
    private var connectData: IMConnectData? = null

    // The chats list: the active channels and the entry to the expired ones, or the search results.
    val channelsState = MutableStateFlow(DataState<List<ChatListItem>>())

    // The header strip: contacts, bubbling and the message requests.
    val newChatsState = MutableStateFlow(DataState<List<ChatItem>>())

    // The latest search request; null before the first search.
    var searchRequest: SearchChatReq? = null
    /**
     * There is no replay, so a request emitted while nothing collects (before bindLifecycle) is
     * lost. The extra buffer lets tryEmit succeed while the collector is busy; when all 16 slots
     * are full, tryEmit returns false and the request is dropped.
     */
    private val searchRequests = MutableSharedFlow<SearchChatReq>(extraBufferCapacity = 16)

    /**
     * Created on the first ensureChannelLoader call and reused after that.
     */
    var channelLoader: ChannelsLoader? = null
    /**
     * Replaced as a whole on every callback of channelLoader, never patched item by item.
     */
    val channels = ArrayList<ChatListItem>()
    private var channelsLoading = false

    internal fun setChannelsLoading(value: Boolean) {
        channelsLoading = value
    }

    internal fun isChannelsLoading(): Boolean = channelsLoading

    // 当前过期列表。
    private val _expiredItems = MutableStateFlow<List<ChatListItem>>(emptyList())
    val expiredItems: StateFlow<List<ChatListItem>> = _expiredItems.asStateFlow()

    // 过期列表是否还有更多数据。
    private val _expiredHasMore = MutableStateFlow(false)
    val expiredHasMore: StateFlow<Boolean> = _expiredHasMore.asStateFlow()

    // 当前请求列表。
    private val _requestItems = MutableStateFlow<List<ChatItem>>(emptyList())
    val requestItems: StateFlow<List<ChatItem>> = _requestItems.asStateFlow()

    var expiredLoader: ChannelsLoader? = null     // 过期Channel加载器
    var requestsLoader: ChannelsLoader? = null       // 请求Channel加载器

    // 过期/请求列表原始数据。
    private val expiredChannels = ArrayList<ChatListItem>()             // 过期列表的所有Channel
    internal val requests = ArrayList<ChatItem>()                       // 新请求列表的所有Request

    /**
     * When true, loadExpiredChats reports success without a new query. It is also set when
     * connecting is disabled.
     */
    private var expiredAll = false                      // 是否过期列表已加载完毕
    private var requestsAll = false                     // 是否新请求列表已加载完毕

    // 标记过期列表加载是否完成。
    internal fun setExpiredLoaded(value: Boolean) {
        expiredAll = value
    }

    // 刷新过期列表数据。
    internal fun refreshChannelList(more: Boolean = false) {
        // The expired flows are updated even while a search is shown, so the expired list stays
        // current.
        _expiredItems.value = expiredChannels.toList()
        _expiredHasMore.value = more
        // Search results keep the list until the search is cancelled.
        if (searchRequest?.isCancelReq() == false) return
        // The footer always follows the active chats. It carries whether any expired chats exist
        // and their total unread count, for example 3 + 4 = 7 for two expired chats. The cast
        // relies on ensureExpiredLoader filling expiredChannels with items from fromChannel.
        val list = buildList<ChatListItem> {
            addAll(channels)
            add(
                ChatListItem.FooterItem(
                    appContext.getString(pdb.app.wording.R.string.inbox_expired_chats_title),
                    expiredChannels.isNotEmpty(),
                    expiredChannels.sumOf { (it as ChatListItem.ChannelItem).unreadCount }
                )
            )
        }
        // The load state is taken from the active chats alone, so the footer never makes the list
        // look non-empty.
        channelsState.value = DataState(list, toLoadState(channels))
    }

    // Uses the cached connection data if present, else waits for the first enabled one.
    fun imConnectCondition(): Flow<IMConnectData> =
        connectData?.let { flowOf(it) }
            ?: connectDataFlow(imapi).dropWhile { !it.enableConnect() }.take(1).onEach { connectData = it }

    // =============================================================
    // 会话列表加载
    // =============================================================
    @OptIn(ExperimentalCoroutinesApi::class)
    fun loadChannels(lifecycleOwner: LifecycleOwner): Flow<PagedResult<ChatListItem>> = imConnectCondition()
        .flatMapLatest { data ->
            if (data.enableConnect()) ChatManager.requireClientFlow().map { true } else flow { emit(false) }
        }
        .flatMapLatest { enableConnect -> flow { loadChatsState(enableConnect, this@InboxChatsViewModel, lifecycleOwner) } }

    // 新会话条：联系人、冒泡入口与新请求。
    fun loadNewChats(lifecycleOwner: LifecycleOwner): Flow<PagedResult<ChatItem>> =
        loadNewRequest(imConnectCondition(), lifecycleOwner)

    // 创建/获取会话列表加载器。
    internal fun ensureChannelLoader(owner: LifecycleOwner): ChannelsLoader {
        // An existing loader is returned, so the callback, start and friends loader run only once.
        channelLoader?.let { return it }
        // The filter lambda accepts every channel. Each callback rebuilds channels and republishes
        // the list with the footer.
        val loader = ChannelsLoader(ChatClient.instance(), buildInboxFilter(userContext.getUserId()), userContext, { true }) { list ->
            channels.clear()
            channels.addAll(list.map { ChatListItem.fromChannel(it) })
            refreshChannelList()
        }
        loader.start(owner)
        channelLoader = loader
        // The friends loader is invoked only together with the first creation of the chats loader.
        FriendsChannelLoader(owner, this)()
        return loader
    }

    // The channel of a message found by search, among the loaded chats.
    fun messageToChannel(message: Message): Channel? =
        (channels + expiredChannels).firstOrNull { (it as ChatListItem.ChannelItem).channel.cid == message.cid }
            ?.let { (it as ChatListItem.ChannelItem).channel }

    // =============================================================
    // 搜索
    // =============================================================
    fun search(keyword: String, isMsg: Boolean, confirm: Boolean = false) {
        // Emission does not suspend. Whether the request is kept depends on the collector and
        // buffer state described at searchRequests.
        searchRequests.tryEmit(SearchChatReq(keyword, isMsg, confirm))
    }

    // Leaves search mode: later results are dropped and the chats come back.
    fun clearSearch() {
        // searchRequest is set before refreshChannelList, so the guard there sees a cancel request
        // and restores the chats instead of returning early.
        val cancel = SearchChatReq("", false, true, cancel = true)
        searchRequest = cancel
        // Emitting the cancel makes flatMapLatest in bindLifecycle drop any search still running,
        // so its results cannot overwrite the restored list.
        searchRequests.tryEmit(cancel)
        refreshChannelList()
    }

    // Runs the searches while the owner lives; the loaders are dropped when it is destroyed.
    @OptIn(kotlinx.coroutines.FlowPreview::class, ExperimentalCoroutinesApi::class)
    fun bindLifecycle(owner: LifecycleOwner) {
        // Binding also invokes the expired-chats loader for this owner.
        ExpireChannelLoader(owner, this)()
        owner.lifecycleScope.launch {
            // onEach runs the handler on every request before the debounce, so each keystroke is
            // handled at once; only the requests that pass SearchDebounceSelector reach the
            // search. flatMapLatest cancels an older search when a newer request arrives, and a
            // null result is shown as an empty list.
            ChatFilterFlow(searchRequests.onEach { SearchRequestHandler(this@InboxChatsViewModel).handle(it) }
                .debounce(SearchDebounceSelector))
                .flatMapLatest { req -> flow { chatFlatMapLatest(this@InboxChatsViewModel, req) } }
                .collect { ChannelListUpdater(this@InboxChatsViewModel).update(it ?: emptyList()) }
        }
    }

    // =============================================================
    // 过期会话列表加载
    // =============================================================
    // 根据登录状态加载过期列表。
    @OptIn(ExperimentalCoroutinesApi::class)
    fun loadExpiredChats(
        connectData: Flow<IMConnectData>,
        lifecycleOwner: LifecycleOwner
    ): Flow<PagedResult<ChatListItem>> = connectData
        .flatMapLatest { data ->
            if (data.enableConnect()) {
                // Each emission from the chat client becomes true, which starts a fresh load
                // below.
                ChatManager.requireClientFlow().map { true }
            } else {
                flow { emit(false) }
            }
        }
        .flatMapLatest { enableConnect ->
            flow {
                // Without a connection the list is marked loaded, the current lists are
                // republished and the result is empty.
                if (!enableConnect) {
                    // 未连接IM时，过期列表固定为空
                    setExpiredLoaded(true)
                    refreshChannelList()
                    emit(PagedResult.empty())
                    return@flow
                }
                if (expiredAll) {
                    // 已加载过，直接返回成功
                    emit(PagedResult.success())
                    return@flow
                }
                emit(PagedResult.loading())
                // 创建/获取过期Channel加载器并触发查询
                ensureExpiredLoader(lifecycleOwner).queryChannels()
                // After 250 ms the loader's loading flag is sampled. A query still running at that
                // moment leaves expiredAll false and gives failed, though the loader callback
                // still fills the lists when the query ends.
                delay(250)
                // When no expired loader exists, expiredAll keeps its earlier value.
                expiredLoader?.let { setExpiredLoaded(!it.loading) }
                if (expiredAll) {
                    // Loaded with no channels counts as empty, not as success.
                    if (expiredChannels.isEmpty()) {
                        emit(PagedResult.empty())
                    } else {
                        emit(PagedResult.success())
                    }
                } else {
                    emit(PagedResult.failed())
                }
            }
        }

    // =============================================================
    // 新请求列表加载
    // =============================================================
    // 根据登录状态加载新请求列表。
    @OptIn(ExperimentalCoroutinesApi::class)
    fun loadNewRequest(
        connectData: Flow<IMConnectData>,
        lifecycleOwner: LifecycleOwner
    ): Flow<PagedResult<ChatItem>> = connectData
        .flatMapLatest { data ->
            if (data.enableConnect()) {
                // The same connection gate as the expired list: each chat client emission starts a
                // fresh request load.
                ChatManager.requireClientFlow().map { true }
            } else {
                flow { emit(false) }
            }
        }
        .flatMapLatest { enableConnect ->
            flow {
                if (!enableConnect) {
                    // 未连接IM时，请求列表固定为空
                    setRequestsLoaded(true)
                    // Here the empty result is emitted before the header is refreshed, the reverse
                    // of the order in loadExpiredChats.
                    emit(PagedResult.empty())
                    refreshRequestList()
                    return@flow
                }
                if (requestsAll) {
                    // 已加载过，直接返回成功
                    emit(PagedResult.success())
                    return@flow
                }
                emit(PagedResult.loading())
                ensureRequestLoader(lifecycleOwner).queryChannels()
                delay(250)
                // The same 250 ms sample as the expired list; a request query still loading then
                // is reported as failed.
                requestsLoader?.let { setRequestsLoaded(!it.loading) }
                if (!requestsAll) {
                    emit(PagedResult.failed())
                    return@flow
                }
                // Zero requests is reported as empty. The header still shows the contacts and
                // bubbling entries.
                if (requests.size <= 0) {
                    emit(PagedResult.empty())
                } else {
                    emit(PagedResult.success())
                }
                // Reached only on the success and empty paths, because the failed path returns
                // before this refresh.
                refreshRequestList()
            }
        }

    // 移除请求会话：先从列表中删除，再在服务端隐藏该Channel并清空历史。
    fun removeChat(item: ChannelRequestItem) {
        // Runs in viewModelScope, so the removal does not depend on any lifecycle owner. first()
        // takes one value and then stops collecting.
        viewModelScope.launch {
            ChannelsFlowCollector(ChatManager.requireClientFlow(), this@InboxChatsViewModel, item).first()
        }
    }

    // ============================================================
    // 加载器生命周期
    // ============================================================
    // 创建/获取请求列表加载器。
    private fun ensureRequestLoader(lifecycleOwner: LifecycleOwner): ChannelsLoader {
        // The blur duration falls back to 3 days when the chat config or its value is missing.
        return requestsLoader ?: ChannelsLoader(ChatClient.instance(), buildRequestsFilter(userContext.getUserId()), userContext, NotOwnedChannelFilter) { list ->
            val days = userContext.getConfigsFlow().value.chatConfig?.blurredChannelDuration ?: 3
            requests.clear()
            // Each request stores its expiry time, worked out from the channel and that day count.
            // The list is rebuilt on every callback.
            requests.addAll(list.map { ChannelRequestItem(it, ChatChannelUtilsKt.getExpiryTime(it, days)) })
            refreshRequestList()
        }.also {
            requestsLoader = it
            it.start(lifecycleOwner)
            // The new-channel job gets viewModelScope as its receiver and starts only when the
            // request loader is first created.
            with(NewChannelLoaderJob(lifecycleOwner, this)) { viewModelScope.invoke() }
        }
    }

    // 标记请求列表加载是否完成。
    private fun setRequestsLoaded(all: Boolean) {
        requestsAll = all
    }

    // 刷新请求列表数据。
    internal fun refreshRequestList() {
        _requestItems.value = requests.toList()
        // The header always starts with the contacts and bubbling entries, followed by the
        // requests. Its load state is taken from the requests alone.
        newChatsState.value = DataState(listOf(ContactsItem, BubblingItem) + requests, toLoadState(requests))
    }

    // 创建/获取过期列表加载器。
    internal fun ensureExpiredLoader(lifecycleOwner: LifecycleOwner): ChannelsLoader {
        // Expired channels pass ConnectedChannelFilter and are turned into items with isActive =
        // false. Every callback rebuilds the expired list and republishes the chats list.
        return expiredLoader ?: ChannelsLoader(ChatClient.instance(), buildExpireChannelsFilter(userContext.getUserId()), userContext, ConnectedChannelFilter) { list ->
            expiredChannels.clear()
            expiredChannels.addAll(list.map { ChatListItem.fromChannel(it, isActive = false) })
            refreshChannelList()
        }.also {
            expiredLoader = it
            // The loader is stored before it starts, so a second ensure call reuses it.
            it.start(lifecycleOwner)
        }
    }
}
