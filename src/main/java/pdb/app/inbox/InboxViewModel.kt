/*
 * Holds the inbox screen's state: one chat channel list fed by three ChannelsLoader instances
 * (active, expired, request), plus four cursor-paged notification lists fetched from the inbox
 * API. loadBadge waits on imConnectCondition for connection data that allows connecting, then
 * creates the loaders. Their callbacks refill activeChannels, expiredChannels or
 * requestUnreadCount, and each of those callbacks calls publishChannelList, which rebuilds
 * channelList from scratch. Each loadMore flow keeps its own cursor and no-more flag, appends
 * pages to a private backing list and publishes a copy to a StateFlow. The matching reset function
 * clears the cursor and flag, so the next load replaces the list instead of extending it.
 */
package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext
import pdb.app.base.ui.LoadResult
import pdb.app.base.ui.failed
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMore
import pdb.app.chat.channels.BaseChannelViewModel
import pdb.app.chat.channels.ChatListItem
import pdb.app.common.UserContext
import pdb.app.im.api.IMAPI
import pdb.app.im.api.IMConnectData
import pdb.app.im.api.connectDataFlow
import pdb.app.repo.inbox.InboxSource
import pdb.app.repo.user.UserProfile
import pdb.app.wording.R
import unnamed.ChannelIdPosition
import unnamed.LanguageConstants
import kotlinx.coroutines.flow.flowOf
import unnamed.ChannelsLoader
import unnamed.InboxApi
import unnamed.LoadState
import unnamed.LogTag
import pdb.app.base.ui.PagedResult
import pdb.app.repo.inbox.InboxMessage as QueryResult
import unnamed.appContext
import unnamed.buildExpireChannelsFilter
import unnamed.buildInboxFilter
import unnamed.buildRequestsFilter
import unnamed.handleError
import unnamed.isFromBubble

class InboxViewModel : BaseChannelViewModel() {

    /**
     * Built once on first access, with no lock. Two threads touching it first at the same time
     * could each build a Retrofit service.
     */
    private val inboxApi by lazy(LazyThreadSafetyMode.NONE) { LanguageConstants.retrofit().create(InboxApi::class.java) }

    /**
     * Uses the default synchronized lazy. It is handed to connectDataFlow whenever no connection
     * data has been cached yet.
     */
    val imapi by lazy { LanguageConstants.retrofit().create(IMAPI::class.java) }

    /**
     * Set to true by the loaders' loadedCallback and never reset here. publishChannelList reports
     * EMPTY only after both flags are true.
     */
    internal var activeLoaded = false
    internal var expiredLoaded: Boolean = false

    /**
     * Null until the matching ...ChannelsLoader call creates one. That null check is the only
     * thing that keeps each list to a single loader.
     */
    internal var activeLoader: ChannelsLoader? = null
    internal var expiredLoader: ChannelsLoader? = null

    internal var requestLoader: ChannelsLoader? = null
    /**
     * Sum of unreadCount over the request channels that pass the filter in requestChannelsLoader.
     * It is shown by the RequestItem at the top of the list.
     */
    private var requestUnreadCount: Int = 0
    /**
     * Set once a page's cursor reports isNoMore. After that, the matching loadMore emits noMore
     * without any request until its reset function clears the flag.
     */
    private var likeNoMore = false
    private var repliesMentionsNoMore = false
    private var systemNoMore: Boolean = false
    private var followerNoMore: Boolean = false
    /**
     * A null cursor means the next load is a first page: the backing list is cleared before that
     * page is added.
     */
    private var likeCursor: String? = null
    private var repliesMentionsCursor: String? = null
    private var systemCursor: String? = null
    private var followerCursor: String? = null

    /**
     * Filled by onEach in imConnectCondition. Once set, later callers get it back through flowOf
     * with no network wait.
     */
    private var connectData: IMConnectData? = null

    /**
     * Mutated in place and published only as toList copies. StateFlow skips values equal to the
     * current one, so setting the same mutated ArrayList again would not re-emit.
     */
    private val likeItems = arrayListOf<QueryResult>()
    private val repliesMentionsItems = arrayListOf<QueryResult>()
    private val systemItems = arrayListOf<QueryResult>()
    private val followerItems = arrayListOf<QueryResult>()
    /**
     * Wholly replaced (clear, then addAll) by the loaders' update callbacks, never appended to.
     */
    internal val activeChannels = arrayListOf<ChatListItem>()
    private val expiredChannels = arrayListOf<ChatListItem>()

    /**
     * Starts as a default PagedResult and is overwritten only by publishChannelList.
     */
    private val _channelList = MutableStateFlow(PagedResult<ChatListItem>())
    val channelList: StateFlow<PagedResult<ChatListItem>> = _channelList

    private val _likeInbox = MutableStateFlow<List<QueryResult>>(listOf())
    val likeInbox: StateFlow<List<QueryResult>> = _likeInbox

    private val _followerInbox = MutableStateFlow<List<QueryResult>>(listOf())
    val followerInbox: StateFlow<List<QueryResult>> = _followerInbox

    private val _repliesMentionsInbox = MutableStateFlow<List<QueryResult>>(listOf())
    val repliesMentionsInbox: StateFlow<List<QueryResult>> = _repliesMentionsInbox

    private val _systemInbox = MutableStateFlow<List<QueryResult>>(listOf())
    val systemInbox: StateFlow<List<QueryResult>> = _systemInbox

    private val _users = MutableStateFlow<List<UserProfile>>(listOf())
    val users: StateFlow<List<UserProfile>> = _users

    /**
     * Id and list position of the last entry deleted on the server. It stays null until the first
     * successful delete.
     */
    private val _deletedInbox: MutableStateFlow<ChannelIdPosition?> = MutableStateFlow(null)
    val deletedInbox: StateFlow<ChannelIdPosition?> = _deletedInbox

    // Request entry first, then the active channels, then the expired section with its title.
    internal fun publishChannelList() {
        // Example: 2 active and 1 expired channel give [RequestItem, A1, A2, TitleItem, E1], five
        // items. With no expired channels the title is omitted. The RequestItem is present even
        // when every other part is empty.
        val res = buildList<ChatListItem> {
            add(ChatListItem.RequestItem(requestUnreadCount))
            addAll(activeChannels)
            if (expiredChannels.isNotEmpty()) {
                val exchatWord = appContext.getString(R.string.chat_list_expired_conversations_title)
                add(ChatListItem.TitleItem(exchatWord))
                addAll(expiredChannels)
            }
        }
        // Expired channels alone don't prevent EMPTY. With both loaders done, no active channels
        // and 3 expired ones, the list holds the request item, the title and 3 channels but is
        // still marked EMPTY.
        val ls = if (activeLoaded && expiredLoaded && activeChannels.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS
        _channelList.value = PagedResult(items = res, state = ls)
    }

    /**
     * Deletes on the server first, then updates local state only if that call reports no error.
     * The server-side id and source are taken as given and not checked against the local lists.
     */
    fun deleteInbox(id: String, source: InboxSource, position: Int) {
        launch {
            try {
                val result = inboxApi.deleteInbox(userContext.getUserId(), id, source.source)
                // A true result from handleError ends the call with every list and deletedInbox
                // unchanged.
                if (result.error.handleError()) {
                    return@launch
                }
                // Published before the lists change, so observers of deletedInbox get the id and
                // position while the old lists are still current.
                _deletedInbox.value = ChannelIdPosition(id, position)
                // Removes every entry with this id from the like, replies/mentions and system
                // lists, then republishes fresh copies of the three.
                likeItems.removeAll { it.id == id }
                repliesMentionsItems.removeAll { it.id == id }
                systemItems.removeAll { it.id == id }
                _likeInbox.value = likeItems.toList()
                _repliesMentionsInbox.value = repliesMentionsItems.toList()
                _systemInbox.value = systemItems.toList()
            } catch (e: Throwable) {
                LogTag.logError(TAG, e)
            }
        }
    }

    // Uses the cached connection data if present, else waits for the first one from the IM API and caches it.
    fun imConnectCondition(): Flow<IMConnectData> {
        // dropWhile skips connection data that doesn't allow connecting, and take(1) ends the flow
        // after the first value that does. Until that value is cached, every caller starts its own
        // connectDataFlow.
        return connectData?.let { flowOf(it) }
            ?: connectDataFlow(imapi)
                .dropWhile { data -> !data.enableConnect() }
                .take(1)
                .onEach { connectData = it }
    }

    /**
     * Publishes right away so the UI gets the request entry before any connection. Once connected,
     * it creates the three loaders. A later call finds them stored and creates nothing new while
     * they are non-null.
     */
    fun loadBadge(lifecycleOwner: LifecycleOwner) {
        launch {
            publishChannelList()
            imConnectCondition()
                .map { true }
                .flatMapMerge { connected -> flowOf(connected) }
                .collectLatest {
                    // Active goes first. The expired loader is created by whichever runs first:
                    // the next line, or the active loader's loadedCallback. The other gets the
                    // stored instance.
                    activeChannelsLoader(lifecycleOwner)
                    expiredChannelsLoader(lifecycleOwner)
                    requestChannelsLoader(lifecycleOwner)
                }
        }
        // Each chat client the connection yields refreshes the request count.
        launch {
            imConnectCondition().flatMapMerge { BadgeClientLoader(it) }.collectLatest(BadgeClientObserver(this@InboxViewModel, lifecycleOwner))
        }
    }

    /**
     * Cold: nothing runs until the result is collected, and then it first waits on
     * imConnectCondition, just as loadBadge does.
     */
    fun loadChannels(lifecycleOwner: LifecycleOwner): Flow<LoadResult<ChatListItem>> {
        return imConnectCondition()
            .flatMapMerge { LoadChannelsConnectCoroutine()(it) }
            .flatMapMerge { connected ->
                flow<LoadResult<ChatListItem>> {
                    // Emits the list's load states only. Channel data reaches the UI through channelList.
                    LoadChannelsStateCoroutine(connected, this@InboxViewModel, lifecycleOwner)(this)
                }
            }
    }

    /**
     * Pages the follower list. On the first call (cursor null) it clears followerItems, adds the
     * page, saves nextCursor and emits SUCCESS. Later calls pass that cursor and append. Once
     * isNoMore is seen, it emits NO_MORE, and further calls stop at the flag check.
     */
    fun loadMoreFollowerInbox(): Flow<LoadResult<QueryResult>> {
        return flow<LoadResult<QueryResult>> {
            if (followerNoMore) {
                emit(LoadResult.noMore())
                return@flow
            }
            emit(LoadResult.loading())
            val result = inboxApi.getInboxMessages(
                userContext.getUserId(),
                InboxSource.interaction().source,
                followerCursor,
                5
            )
            if (result.error.handleError()) {
                emit(LoadResult.failed())
                return@flow
            }
            val list = result.data.results
            // Recorded before the null check, so even a final page with no results stops further
            // requests.
            if (result.data.cursor.isNoMore) {
                followerNoMore = true
            }
            // Null results leave the cursor where it was. The state is EMPTY if nothing was loaded
            // before, otherwise NO_MORE.
            if (list == null) {
                emit(LoadResult(null, if (followerItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
                return@flow
            }
            // Every item of the page is pre-parsed on the IO dispatcher before any list is
            // changed.
            withContext(Dispatchers.IO) {
                list.forEach { it.preParseTarget() }
            }
            // A null cursor means a first load or a load after resetFollowerInbox. Clearing here
            // makes that page replace the old items instead of extending them.
            if (followerCursor == null) {
                followerItems.clear()
            }
            followerCursor = result.data.cursor.nextCursor
            followerItems.addAll(list)
            _followerInbox.value = followerItems.toList()
            // The state is judged by the whole accumulated list, while the emitted items are only
            // this page. Example: an empty last page after 10 items gives NO_MORE, not EMPTY.
            if (followerNoMore) {
                emit(LoadResult(result.data.results, if (followerItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
            } else {
                emit(LoadResult(result.data.results, if (followerItems.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS))
            }
        }.catch { e ->
            emit(LoadResult.failed())
            // Any exception above also ends here. If it happens before the cursor is saved, cursor
            // and items keep their old values and the same page is asked for next time.
            LogTag.logErrorWithMessage(TAG, e, "loadMoreAllInbox error")
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Same steps as loadMoreFollowerInbox, run on likeItems with likeCursor and likeNoMore.
     */
    fun loadMoreLikeInbox(): Flow<LoadResult<QueryResult>> {
        return flow<LoadResult<QueryResult>> {
            if (likeNoMore) {
                emit(LoadResult.noMore())
                return@flow
            }
            emit(LoadResult.loading())
            val result = inboxApi.getInboxMessages(
                userContext.getUserId(),
                InboxSource.interaction().source,
                likeCursor,
                4
            )
            if (result.error.handleError()) {
                emit(LoadResult.failed())
                return@flow
            }
            val list = result.data.results
            if (result.data.cursor.isNoMore) {
                likeNoMore = true
            }
            if (list == null) {
                emit(LoadResult(null, if (likeItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
                return@flow
            }
            withContext(Dispatchers.IO) {
                list.forEach { it.preParseTarget() }
            }
            if (likeCursor == null) {
                likeItems.clear()
            }
            likeCursor = result.data.cursor.nextCursor
            likeItems.addAll(list)
            _likeInbox.value = likeItems.toList()
            if (likeNoMore) {
                emit(LoadResult(result.data.results, if (likeItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
            } else {
                emit(LoadResult(result.data.results, if (likeItems.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS))
            }
        }.catch { e ->
            emit(LoadResult.failed())
            LogTag.logErrorWithMessage(TAG, e, "loadMoreAllInbox error")
        }
    }

    /**
     * Same steps as loadMoreFollowerInbox, run on the replies/mentions list with its own cursor
     * and flag.
     */
    fun loadMoreRepliesMentionsInbox(): Flow<LoadResult<QueryResult>> {
        return flow<LoadResult<QueryResult>> {
            if (repliesMentionsNoMore) {
                emit(LoadResult.noMore())
                return@flow
            }
            emit(LoadResult.loading())
            val result = inboxApi.getInboxMessages(
                userContext.getUserId(),
                InboxSource.interaction().source,
                repliesMentionsCursor,
                2
            )
            if (result.error.handleError()) {
                emit(LoadResult.failed())
                return@flow
            }
            val list = result.data.results
            if (result.data.cursor.isNoMore) {
                repliesMentionsNoMore = true
            }
            if (list == null) {
                emit(LoadResult(null, if (repliesMentionsItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
                return@flow
            }
            withContext(Dispatchers.IO) {
                list.forEach { it.preParseTarget() }
            }
            if (repliesMentionsCursor == null) {
                repliesMentionsItems.clear()
            }
            repliesMentionsCursor = result.data.cursor.nextCursor
            repliesMentionsItems.addAll(list)
            _repliesMentionsInbox.value = repliesMentionsItems.toList()
            if (repliesMentionsNoMore) {
                emit(LoadResult(result.data.results, if (repliesMentionsItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
            } else {
                emit(LoadResult(result.data.results, if (repliesMentionsItems.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS))
            }
        }.catch { e ->
            emit(LoadResult.failed())
            LogTag.logErrorWithMessage(TAG, e, "loadMoreAllInbox error")
        }
    }

    /**
     * Same paging steps, but fetched through inboxApi.list with the system source and no count
     * argument.
     */
    fun loadMoreSystemInbox(): Flow<LoadResult<QueryResult>> {
        return flow<LoadResult<QueryResult>> {
            if (systemNoMore) {
                emit(LoadResult.noMore())
                return@flow
            }
            emit(LoadResult.loading())
            // The cursor is null on the first call, which makes this a first-page request.
            val result = inboxApi.list(
                userContext.getUserId(),
                InboxSource.system().source,
                systemCursor
            )
            if (result.error.handleError()) {
                emit(LoadResult.failed())
                return@flow
            }
            val list = result.data.results
            if (result.data.cursor.isNoMore) {
                systemNoMore = true
            }
            if (list == null) {
                emit(LoadResult(null, if (systemItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
                return@flow
            }
            withContext(Dispatchers.IO) {
                list.forEach { it.preParseTarget() }
            }
            if (systemCursor == null) {
                systemItems.clear()
            }
            systemCursor = result.data.cursor.nextCursor
            systemItems.addAll(list)
            _systemInbox.value = systemItems.toList()
            if (systemNoMore) {
                emit(LoadResult(result.data.results, if (systemItems.isEmpty()) LoadState.EMPTY else LoadState.NO_MORE))
            } else {
                emit(LoadResult(result.data.results, if (systemItems.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS))
            }
        }.catch { e ->
            emit(LoadResult.failed())
            LogTag.logErrorWithMessage(TAG, e, "loadMoreAllInbox error")
        }
    }

    /**
     * The items are not cleared here. The old list stays visible until the next load's first page
     * arrives and replaces it; a null-results page leaves it as it is.
     */
    fun resetFollowerInbox() {
        followerNoMore = false
        followerCursor = null
    }

    /**
     * Same as resetFollowerInbox, for the like list.
     */
    fun resetLikeInbox() {
        likeCursor = null
        likeNoMore = false
    }

    /**
     * Same as resetFollowerInbox, for the replies/mentions list.
     */
    fun resetRepliesMentionsInbox() {
        repliesMentionsCursor = null
        repliesMentionsNoMore = false
    }

    /**
     * Same as resetFollowerInbox, for the system list.
     */
    fun resetSystemInbox() {
        systemCursor = null
        systemNoMore = false
    }

    fun expiredChannelsLoader(owner: LifecycleOwner): ChannelsLoader {
        // Created only on the first call. The first owner stays attached and later owners are
        // ignored until it ends, when the loader is dropped. The launched call returns the stored
        // instance and starts it in a coroutine.
        if (expiredLoader == null) {
            // The update callback replaces the expired section with the channels the loader
            // delivers, then republishes the list.
            val loader = ChannelsLoader(
                ChatClient.instance(),
                buildExpireChannelsFilter(userContext.getUserId()),
                userContext,
                { true },
                { list ->
                    expiredChannels.clear()
                    expiredChannels.addAll(list.map { ch -> ChatListItem.fromChannel(ch, false) })
                    publishChannelList()
                })
            // Marks the expired side as loaded, which is half of the condition publishChannelList
            // needs before it can report EMPTY.
            loader.loadedCallback = {
                expiredLoaded = true
                publishChannelList()
            }
            // After a reconnect, the loader runs its query again and refreshes the expired
            // section.
            loader.reconnectCallback = { loader.queryChannels() }
            loader.start(owner)
            expiredLoader = loader
            // Dropped when the owner ends, so the next owner gets a loader of its own. Posted rather
            // than run at once: for an owner already ended, the drop comes after this call's use.
            viewModelScope.launch(Dispatchers.Main) { ObserveLifecycleCoroutine(owner, this@InboxViewModel)(this) }
            launch {
                expiredChannelsLoader(owner).queryChannels()
            }
        }
        return expiredLoader!!
    }

    fun activeChannelsLoader(owner: LifecycleOwner): ChannelsLoader {
        // Same creation pattern as expiredChannelsLoader: build, start, store, watch the owner,
        // and query in a coroutine through the stored instance.
        if (activeLoader == null) {
            val loader = ChannelsLoader(
                ChatClient.instance(),
                buildInboxFilter(userContext.getUserId()),
                userContext,
                { true },
                { channels ->
                    val res = channels.map { ch -> ChatListItem.fromChannel(ch) }
                    activeChannels.clear()
                    activeChannels.addAll(res)
                    publishChannelList()
                })
            // Marks the active side as loaded and then queries the expired loader. A failure in
            // that query is logged, so the list is still republished.
            loader.loadedCallback = {
                activeLoaded = true
                // The expired channels are loaded once the active ones are in.
                runCatching {
                    expiredChannelsLoader(owner).queryChannels()
                }.onFailure { e ->
                    LogTag.logError(TAG, e)
                }
                publishChannelList()
            }
            // After a reconnect, the loader runs its query again and refreshes the active
            // channels.
            loader.reconnectCallback = { loader.queryChannels() }
            loader.start(owner)
            activeLoader = loader
            viewModelScope.launch(Dispatchers.Main, block = FriendsChannelLoaderCoroutine(owner, this))
            launch {
                activeChannelsLoader(owner).queryChannels()
            }
        }
        return activeLoader!!
    }

    fun requestChannelsLoader(owner: LifecycleOwner): ChannelsLoader {
        // Built like the other loaders, but with no loadedCallback or reconnectCallback, so it
        // neither marks a loaded flag nor re-queries after a reconnect.
        if (requestLoader == null) {
            val loader = ChannelsLoader(
                ChatClient.instance(),
                buildRequestsFilter(userContext.getUserId()),
                userContext,
                { true },
                { list ->
                    val bem = list.filter {
                        // Keeps only channels created by someone other than the current user that
                        // also pass isFromBubble.
                        !UserContext.isCurrentUser(it.createdBy.id) &&
                                it.isFromBubble()
                    }
                    // Recomputed from the whole delivered list on each update. Example: unread
                    // counts 3, null and 2 give 5, because a null count adds 0.
                    requestUnreadCount = bem.fold(
                        0, { a, b ->
                            return@fold a + (b.unreadCount ?: 0)
                        }
                    )
                    publishChannelList()
                })
            loader.start(owner)
            requestLoader = loader
            viewModelScope.launch(Dispatchers.Main, block = RequestsChannelLoaderCoroutine(owner, this))
            launch {
                requestChannelsLoader(owner).queryChannels()
            }
        }
        return requestLoader!!
    }

    fun setUsers(users: List<UserProfile>) {
        // Replaces the whole list. An equal list does not re-emit, because StateFlow compares
        // values with equals.
        _users.value = users
    }
}
