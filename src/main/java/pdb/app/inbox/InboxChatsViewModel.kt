package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
import pdb.app.chat.channels.ChatListItem
import pdb.app.im.api.IMConnectData
import unnamed.ChannelRequestItem
import unnamed.ChannelsLoader
import unnamed.ChatManager
import unnamed.InboxItem

// 会话列表VM：处理过期列表与请求列表的加载与移除。
class InboxChatsViewModel : ViewModel() {
    // 当前过期列表。
    private val _expiredItems = MutableStateFlow<List<ChatListItem>>(emptyList())
    val expiredItems: StateFlow<List<ChatListItem>> = _expiredItems.asStateFlow()

    // 过期列表是否还有更多数据。
    private val _expiredHasMore = MutableStateFlow(false)
    val expiredHasMore: StateFlow<Boolean> = _expiredHasMore.asStateFlow()

    // 当前请求列表。
    private val _requestItems = MutableStateFlow<List<InboxItem>>(emptyList())
    val requestItems: StateFlow<List<InboxItem>> = _requestItems.asStateFlow()

    private var expiredLoader: ChannelsLoader<ChatListItem>? = null     // 过期Channel加载器
    private var requestsLoader: ChannelsLoader<InboxItem>? = null       // 请求Channel加载器

    // 过期/请求列表原始数据。
    private val expiredChannels = ArrayList<ChatListItem>()             // 过期列表的所有Channel
    private val requests = ArrayList<InboxItem>()                       // 新请求列表的所有Request

    private var expiredAll = false                      // 是否过期列表已加载完毕
    private var requestsAll = false                     // 是否新请求列表已加载完毕

    // 标记过期列表加载是否完成。
    private fun setExpiredLoaded(value: Boolean) {
        expiredAll = value
    }

    // 刷新过期列表数据。
    private fun refreshChannelList(more: Boolean = false) {
        // toList hands the StateFlow a separate copy. A copy equal to the current value is not
        // re-emitted.
        _expiredItems.value = expiredChannels.toList()
        _expiredHasMore.value = more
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
                // flatMapLatest cancels the previous inner flow, including a pending delay,
                // whenever connectData or the client flow emits again. Each client emission
                // restarts the second stage.
                ChatManager.requireClientFlow().map { true }
            } else {
                flow { emit(false) }
            }
        }
        .flatMapLatest { enableConnect ->
            flow {
                if (!enableConnect) {
                    // 未连接IM时，过期列表固定为空
                    setExpiredLoaded(true)
                    // This also marks the list as loaded, so after a later reconnect the
                    // expiredAll check below returns success without running a query.
                    refreshChannelList()
                    emit(PagedResult.empty())
                    return@flow
                }
                // Once marked loaded, later emissions skip the query and report success, even when
                // the list is empty.
                if (expiredAll) {
                    // 已加载过，直接返回成功
                    emit(PagedResult.success())
                    return@flow
                }
                emit(PagedResult.loading())
                // 创建/获取过期Channel加载器并触发查询
                ensureExpiredLoader(lifecycleOwner).queryChannels()
                // The result is judged once, 250 ms after the query starts. If the loader is not
                // loaded by then, failed is emitted and expiredAll stays false, so the next
                // upstream emission queries again.
                delay(250)
                expiredLoader?.let { setExpiredLoaded(it.isLoaded()) }
                if (expiredAll) {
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
    ): Flow<PagedResult<InboxItem>> = connectData
        .flatMapLatest { data ->
            if (data.enableConnect()) {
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
                requestsLoader?.let { setRequestsLoaded(it.isLoaded()) }
                // On failure, requestItems keeps its previous snapshot because the refresh below
                // is skipped.
                if (!requestsAll) {
                    emit(PagedResult.failed())
                    return@flow
                }
                if (requests.size <= 0) {
                    emit(PagedResult.empty())
                } else {
                    emit(PagedResult.success())
                }
                refreshRequestList()
            }
        }

    // 移除请求会话：先从列表中删除，再在服务端隐藏该Channel并清空历史。
    fun removeChat(item: ChannelRequestItem) {
        viewModelScope.launch {
            // first() takes only the first client emission, so the removal and the hide call run
            // once.
            ChatManager.requireClientFlow().map { client ->
                requests.removeIf { it is ChannelRequestItem && it.channel.cid == item.channel.cid }
                refreshRequestList()
                withContext(Dispatchers.IO) {
                    client.hideChannel(item.channel.type, item.id, true).await()
                }
            }.first()
        }
    }

    // ============================================================
    // 加载器生命周期
    // ============================================================
    // 创建/获取请求列表加载器。
    private fun ensureRequestLoader(lifecycleOwner: LifecycleOwner): ChannelsLoader<InboxItem> {
        // Created once with the requests list. Later lifecycleOwner arguments are ignored.
        return requestsLoader ?: ChannelsLoader(lifecycleOwner, requests).also { requestsLoader = it }
    }

    // 标记请求列表加载是否完成。
    private fun setRequestsLoaded(all: Boolean) {
        requestsAll = all
    }

    // 刷新请求列表数据。
    private fun refreshRequestList() {
        _requestItems.value = requests.toList()
    }

    // 创建/获取过期列表加载器。
    private fun ensureExpiredLoader(lifecycleOwner: LifecycleOwner): ChannelsLoader<ChatListItem> {
        // The loader is created once and holds expiredChannels. The first lifecycleOwner is kept,
        // and owners passed on later calls are ignored.
        return expiredLoader ?: ChannelsLoader(lifecycleOwner, expiredChannels).also { expiredLoader = it }
    }
}
