/*
 * Backs a user's profile page by loading the user, their pages, profile link, default collections,
 * characters, stories, created and liked collections, moments and AI friends, and by starting
 * chats and blocking or unblocking. Public methods launch coroutines that call repositories or
 * APIs and then write the results into private mutable flows, which are exposed as read-only
 * StateFlows. Each paged list keeps a cursor, a no-more flag and a growing list, and its reset
 * method must run before it is loaded again from the start. The init block sends every app event
 * first to userRepo and then to EventHandler, which patches these lists in place and republishes
 * copies of them.
 */
package pdb.app.user

import android.net.Uri
import androidx.lifecycle.launch
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessToast
import pdb.app.base.ui.PageResult
import pdb.app.base.ui.failed
import pdb.app.base.ui.fromCache
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMore
import pdb.app.base.ui.noMoreOf
import pdb.app.common.UserContext
import pdb.app.im.api.ChatInfoData
import pdb.app.im.api.IMAPI
import pdb.app.im.api.tryCreateChat
import pdb.app.profilebase.post.BasePostCommentViewModel
import pdb.app.repo.collections.Collection
import pdb.app.repo.collections.DefaultCollections
import pdb.app.repo.irl.Story
import pdb.app.repo.user.Moment
import pdb.app.repo.user.Role
import pdb.app.repo.user.UserId
import pdb.app.repo.user.UserInfo
import pdb.app.repo.user.UserPageInfo
import pdb.app.repo.user.UserProfile
import pdb.app.wording.R
import unnamed.AccountRepo
import unnamed.AiFriend
import unnamed.AppEventBus
import unnamed.CollectionApi as CollectionAPI
import unnamed.DataState
import unnamed.InterestItem as Interest
import unnamed.KeyValueStore
import unnamed.LoadState
import unnamed.MomentAPI
import unnamed.LogTag
import unnamed.NetAPI
import unnamed.PDBPageAPI
import unnamed.StateValue
import unnamed.StoryCard
import unnamed.StoryItem
import unnamed.StoryPlaceholder
import unnamed.UserPageAPI
import unnamed.alert
import unnamed.checkError
import unnamed.hasError
import unnamed.hasPDBPage
import unnamed.loadStateOr
import unnamed.setData
import unnamed.setError
import unnamed.setLoading
import unnamed.toLoadState
import unnamed.cursorState
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.ChatWing
import pdb.app.common.track.Track
import pdb.app.im.birth.BirthConfirmActivity
import pdb.app.repo.collections.AllUserDefaultCollectionData
import pdb.app.repo.post.Post
import unnamed.ActivityTracker
import unnamed.ApiException
import unnamed.CollectionCreatedEvent
import unnamed.CollectionEditedEvent
import unnamed.CollectionItemRemovedEvent
import unnamed.CollectionRemovedEvent
import unnamed.DeleteAIFriendEvent
import unnamed.LikeEvent
import unnamed.LikeVoteOp
import unnamed.Logger
import unnamed.MomentPostedEvent
import unnamed.PostRemovedEvent
import unnamed.SourceType
import com.google.gson.reflect.TypeToken
import unnamed.UserEvent
import unnamed.UserFolderResetEvent
import unnamed.UserInfoChangedEvent
import unnamed.UserStatusChangedEvent
import unnamed.isHandleable
import unnamed.showError
import unnamed.setSuccess
import unnamed.UserRepo
import unnamed.ApiService
import unnamed.LanguageConstants

/**
 * 用户主页ViewModel
 */
class HomeUserProfileViewModel : BasePostCommentViewModel() {

    /**
     * The companion var is shared by every instance of this view model. loadStories sets it, and
     * no code here puts it back to -1.
     */
    companion object {
        // 当前登录用户的故事数量，-1 表示尚未加载
        var myStoryCount = -1
    }

    /**
     * Holds page-wide flags. A null value means the field has not been set yet. EventHandler fills
     * likeVoteOP, loadUserInfo fills loadState, and init fills showGetWingsTips.
     */
    data class UiState(
        val likeVoteOP: LikeVoteOp? = null,
        val loadState: LoadState? = null,
        val showGetWingsTips: Boolean? = null
    )

    /**
     * Keeps one StateValue per profile section. updateUState changes a single section through
     * copy(), so the other sections keep their values.
     */
    data class UState(
        val characters: StateValue<Pair<List<Role>, String>> = StateValue.empty(),
        val interest: StateValue<List<Interest>> = StateValue.empty(),
        val momentsState: StateValue<MomentState> = StateValue.empty(),
        val aiFriends: StateValue<List<AiFriend>> = StateValue.empty(),
        val stories: StateValue<List<StoryItem>> = StateValue.empty(),
        val irlState: StateValue<LoadState> = StateValue.empty(),
        val irlContentBlock: StateValue<String> = StateValue.empty()
    )

    /**
     * Holds a snapshot of momentList along with its load state. When refreshEnabled and state are
     * not given, they default to true and NONE.
     */
    data class MomentState(
        val moments: List<Moment>?,
        val scrollToMomentTop: Boolean? = null,
        val state: LoadState = LoadState.NONE,
        val refreshEnabled: Boolean = true
    )

    /**
     * This flag is taken from the server cursor. Once it is true, loadCreatedCollectionsFlow emits
     * noMore without making a request, until resetCreatedCollections clears it.
     */
    private var createdNoMore = false

    /**
     * A null or empty cursor means the next liked-collections request fetches the first page.
     */
    private var likedCursor: String? = null

    private var likedNoMore = false

    private var momentsNoMore = false

    private var momentsCursor: String? = null

    /**
     * The field is non-null only when loadPDBPageStatus finds that the current user has no PDB
     * page. updatePages then places this sentinel item in the page list.
     */
    private var createPageItem: UserPageInfo? = null

    /**
     * Used as a guard: while this job is active, loadUserInfo ignores new calls, including forced
     * ones.
     */
    private var userInfoJob: Job? = null

    private var userPagesJob: Job? = null

    /**
     * Written by loadProfileLink and readable from outside. Once it is non-empty, it is never
     * fetched again.
     */
    var profileLink: String? = null
        internal set

    private var createdCursor: String? = null

    internal val accountRepo = AccountRepo()

    internal val userRepo = UserRepo()

    /**
     * Each API service is created from NetAPI.retrofit on first use and then reused.
     */
    private val pdbPageAPI by lazy { NetAPI.retrofit.create(PDBPageAPI::class.java) }

    internal val userPageAPI by lazy { NetAPI.retrofit.create(UserPageAPI::class.java) }

    internal val collectionAPI by lazy { NetAPI.retrofit.create(CollectionAPI::class.java) }

    private val momentAPI by lazy { NetAPI.retrofit.create(MomentAPI::class.java) }

    /**
     * Mirrors the stories of the profile last loaded. uploadStory and deleteStory edit it, and
     * selfStoryItems builds the cards from it.
     */
    internal val storyList = ArrayList<Story>()

    /**
     * This flow belongs to userRepo. This class changes it only through userRepo calls such as
     * refreshUserInfo and updateUserInfo.
     */
    val userInfo: StateFlow<DataState<UserInfo>> = userRepo.userInfoState

    internal val _pages = MutableStateFlow(DataState<List<UserPageInfo>>())

    val pages: StateFlow<DataState<List<UserPageInfo>>> = _pages

    internal val _defaultCollections = MutableStateFlow<DefaultCollections?>(null)

    val defaultCollections: StateFlow<DefaultCollections?> = _defaultCollections

    /**
     * Gathers every loaded page of created collections. The flow below always receives a toList()
     * copy, so lists that were already emitted never change later.
     */
    private val createdCollectionList = ArrayList<Collection>()

    private val _createdCollections =
        MutableStateFlow<DataState<List<Collection>>>(DataState.initial())

    val createdCollections: StateFlow<DataState<List<Collection>>> = _createdCollections

    private val likedCollectionList = ArrayList<Collection>()

    private val _likedCollections =
        MutableStateFlow<DataState<List<Collection>>>(DataState.initial())

    val likedCollections: StateFlow<DataState<List<Collection>>> = _likedCollections

    /**
     * Gathers the visible moments across pages. MomentPostedEvent adds to the front of it, and
     * deleteMoment and PostRemovedEvent remove from it.
     */
    internal val momentList = ArrayList<Moment>()

    private val _chatInfo = MutableStateFlow(DataState<ChatInfoData>())

    val chatInfo: StateFlow<DataState<ChatInfoData>> = _chatInfo

    private val _uiState = MutableStateFlow(UiState())

    val uiState: StateFlow<UiState> = _uiState

    private val _uState = MutableStateFlow(UState())

    val uState: StateFlow<UState> = _uState

    private val eventHandler = EventHandler()

    init {
        // Every app event is passed to userRepo for as long as this coroutine runs; the user
        // events also update this profile's lists.
        launch {
            AppEventBus.collect { event ->
                userRepo.handleEvent(event)
                // userRepo handles the event first, so EventHandler reads the userInfo state after
                // the repository has dealt with the event.
                eventHandler(event)
            }
        }
    }

    /**
     * Starts the loads for the whole profile side by side. loadUserInfo and loadUserPages ignore
     * the call if their job is still running. Stories are loaded only when force is true.
     */
    fun init(userId: String, force: Boolean = false) {
        loadUserInfo(userId, force)
        loadUserPages(userId)
        loadProfileLink(userId)
        loadDefaultCollections(userId)
        val isSelf = UserContext.isCurrentUser(userId)
        launch {
            val characters = userRepo.loadCharacters(userId, isSelf)
            updateUState { it.copy(characters = StateValue.ok(characters)) }
        }
        launch { initCoroutine(this, isSelf, userId) }
        if (force) {
            loadStories(userId)
            // loadStories only launches its coroutine, so this reset runs right after that launch
            // is queued and not after the stories arrive.
            userRepo.reset()
        }
        // Everything below, the subscription-tips check, runs only on the user's own profile.
        if (!isSelf) {
            return
        }
        launch {
            // first waits until the configs flow has produced a non-null value, so the !! cannot
            // fail.
            val configs = userContext.getConfigsFlow().first { it != null }!!
            val subscriptionReminderConfig = configs.subscriptionReminderConfig
            if (subscriptionReminderConfig != null) {
                if (subscriptionReminderConfig.show && !userContext.isProUser) {
                    val key = "showGetWingsTipsTime$userId"
                    val lastShownTime = KeyValueStore.instance.getLong(key, 0L)
                    // The calendar is set to 23:59:59 today, with the milliseconds left as they
                    // are. Example: if the tip was last saved at 10:00 today, the end of today is
                    // about 14 hours later, which is under 86,400,000 ms, so the tip stays hidden.
                    // If it was saved at 10:00 yesterday, the gap is about 38 hours and the tip
                    // shows. If nothing was saved, the stored value is 0 and the tip shows.
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.HOUR_OF_DAY, 23)
                    calendar.set(Calendar.MINUTE, 59)
                    calendar.set(Calendar.SECOND, 59)
                    // 每天最多提示一次
                    if (calendar.timeInMillis - lastShownTime >= 86_400_000L) {
                        // This only ever sets the flag to true. saveGetWingsTipsTime records the
                        // moment, which hides the tip for the rest of that day.
                        updateUiState { it.copy(showGetWingsTips = true) }
                    }
                }
            }
        }
    }

    /** The repository the page's follow button goes through. */
    fun followRepository(): UserRepo = userRepo

    /** The loaded user, on every change: the page's follow button follows its relation. */
    fun followEvents(): Flow<UserInfo> = userInfo.mapNotNull { it.data }

    /** Loads the user's characters again. */
    fun refreshCharacters() {
        // Does nothing until a user has been loaded.
        val userId = userInfo.value.data?.id() ?: return
        launch {
            val characters = userRepo.loadCharacters(userId, UserContext.isCurrentUser(userId))
            updateUState { it.copy(characters = StateValue.ok(characters)) }
        }
    }

    /** The visitor count comes with the user: loads the user again. */
    fun refreshVisitStatus() {
        val userId = userInfo.value.data?.id() ?: return
        // Passes force=true because the visitor count is part of the user info.
        loadUserInfo(userId, true)
    }

    fun loadProfileLink(userId: String) {
        // A launch that returns null or an empty link leaves the field empty, so a later call
        // fetches it again.
        if (!profileLink.isNullOrEmpty()) {
            return
        }
        launch {
            profileLink = userRepo.profileLink(userId)
        }
    }

    fun uploadStory(tempId: String, uri: Uri, label: String?) {
        launch {
            val result = accountRepo.uploadStory(tempId, uri, label)
            // On error the upload is dropped without a trace. On success the returned story is
            // added and the self list is rebuilt, placeholders included.
            if (result.error.hasError(false)) {
                return@launch
            }
            storyList.add(result.data)
            updateUState { it.copy(stories = StateValue.ok(selfStoryItems())) }
        }
    }

    /**
     * 分页获取用户创建的合集
     */
    fun loadCreatedCollectionsFlow(userId: String): Flow<PageResult<Collection>> = flow {
        // Each collection of this flow loads a single page. A first page shows a non-empty cached
        // list before the network request and emits fromCache so the UI knows. The hasError flag
        // is true only when a cursor exists, that is, for later pages.
        if (createdNoMore) {
            emit(PageResult.noMore())
            return@flow
        }
        val isFirstPage = createdCursor.isNullOrEmpty()
        val cacheKey = "user_created_collection_$userId"
        emit(PageResult.loading())
        // The first page is recognised by an empty cursor, so resetCreatedCollections must run
        // first. Otherwise the list still holds old items.
        if (isFirstPage) {
            val cached = withContext(Dispatchers.IO) {
                Cache.get<List<Collection>>(cacheKey, Cache.Type.RESPONSE, true)
            }
            if (cached != null && cached.isNotEmpty()) {
                _createdCollections.value = DataState(cached)
                emit(PageResult.fromCache())
            }
        }
        val result = collectionAPI.createdCollections(userId, createdCursor)
        if (result.error.hasError(!createdCursor.isNullOrEmpty())) {
            emit(PageResult.failed())
            return@flow
        }
        // Cursor and flag are updated only after a successful response, so a failed page can be
        // requested again with the same cursor.
        createdCursor = result.data.cursor.nextCursor
        createdNoMore = result.data.cursor.isNoMore
        val collections = result.data.result ?: emptyList()
        createdCollectionList.addAll(collections)
        val state = result.cursorState(createdCollectionList)
        _createdCollections.value = DataState(createdCollectionList.toList(), state)
        emit(PageResult(collections, state))
        // 仅缓存第一页
        if (isFirstPage && createdCollectionList.isNotEmpty()) {
            Cache.put(createdCollectionList.toList(), Cache.Type.RESPONSE, cacheKey, true)
        }
    }

    /**
     * 分页获取用户喜欢的合集
     */
    fun loadLikedCollectionsFlow(userId: String): Flow<PageResult<Collection>> = flow {
        // Works like the created-collections flow but with no cache. Only resetLikedCollections
        // clears the cursor and flag.
        if (likedNoMore) {
            emit(PageResult.noMore())
            return@flow
        }
        emit(PageResult.loading())
        val result = collectionAPI.likedCollections(userId, likedCursor)
        if (result.error.hasError(!likedCursor.isNullOrEmpty())) {
            emit(PageResult.failed())
            return@flow
        }
        likedCursor = result.data.cursor.nextCursor
        likedNoMore = result.data.cursor.isNoMore
        val collections = result.data.result ?: emptyList()
        likedCollectionList.addAll(collections)
        val state = result.cursorState(likedCollectionList)
        _likedCollections.value = DataState(likedCollectionList.toList(), state)
        emit(PageResult(collections, state))
    }

    /**
     * 获取用户圈子动态列表
     */
    fun loadMomentsFlow(userId: String): Flow<PageResult<Moment>> = flow {
        // Once the end is reached, the flow emits the whole accumulated list instead of making a
        // request.
        if (momentsNoMore) {
            emit(PageResult.noMoreOf(momentList))
            return@flow
        }
        emit(PageResult.loading())
        val result = momentAPI.moments(userId, momentsCursor)
        result.error.checkError(false)
        momentsCursor = result.data.cursor.nextCursor
        momentsNoMore = result.data.cursor.isNoMore
        val moments = result.data.result ?: emptyList()
        // Each moment's target is parsed on the Default dispatcher before the list is filtered,
        // stored or emitted.
        withContext(Dispatchers.Default) {
            moments.forEach { it.parseTarget() }
        }
        // 非本人只展示未删除且有内容的动态
        val visibleMoments = if (!UserContext.isCurrentUser(userId)) {
            moments.filter { !it.isRemoved && it.detail != null }
        } else {
            moments
        }
        momentList.addAll(visibleMoments)
        // Example: a visitor gets a page of five moments that are all removed, and more pages
        // remain. visibleMoments is then empty while moments is not, so the state is REQUEST_NEXT
        // and the UI asks for the next page instead of showing an empty list.
        val state = if (momentsNoMore) {
            momentList.loadStateOr(LoadState.NO_MORE)
        } else if (visibleMoments.isEmpty() && moments.isNotEmpty()) {
            LoadState.REQUEST_NEXT
        } else {
            momentList.loadStateOr(LoadState.SUCCESS)
        }
        updateUState {
            it.copy(momentsState = StateValue.ok(MomentState(momentList.toList(), state = state)))
        }
        // The emitted page holds every moment fetched, but momentsState holds only the filtered
        // list.
        emit(PageResult(moments, state))
    }

    fun loadPDBPageStatus(userId: String) {
        // Page status is checked only for the logged-in user's own profile.
        if (!UserContext.isCurrentUser(userId)) {
            return
        }
        launch {
            val result = pdbPageAPI.pageStatus(userId)
            if (result.error.hasError(false)) {
                return@launch
            }
            // With no PDB page, a sentinel item of type "create_pdb_page" with empty fields is
            // built. updatePages recognises it by that type string.
            createPageItem = if (!result.data.hasPDBPage()) {
                object : UserPageInfo {
                    override fun type(): String = "create_pdb_page"
                    override fun countDesc(): String = ""
                    override fun countInfo(): Int = 0
                    override fun coverUrls(): List<Any> = emptyList()
                    override fun profileId(): String = ""
                    override fun title(context: android.content.Context): String = ""
                }
            } else {
                null
            }
            // Applies the sentinel change to the pages already loaded. A null page list makes the
            // call a no-op.
            updatePages(userId, _pages.value.data)
        }.invokeOnCompletion { e ->
            if (e != null) {
                LogTag.e(TAG, e)
            }
        }
    }

    fun loadStories(userId: String) {
        launch {
            // On the profile's own page, myStoryCount is stored from the result before the error
            // is checked. On another user's page, the own stories are fetched once, only if the
            // count is still unknown.
            updateUState { it.copy(stories = StateValue.loading()) }
            val result = withContext(Dispatchers.IO) {
                accountRepo.stories(userId)
            }
            if (UserContext.isCurrentUser(userId)) {
                myStoryCount = result.data.result?.size ?: 0
            } else if (myStoryCount < 0) {
                val myStories = withContext(Dispatchers.IO) {
                    accountRepo.stories(userContext.getUserId())
                }
                myStoryCount = myStories.data.result?.size ?: 0
            }
            if (result.error.hasError(false)) {
                updateUState { it.copy(stories = StateValue.failed()) }
                return@launch
            }
            val stories = result.data.result ?: emptyList()
            // Another user's stories are locked while the viewer's own story count is 0 or still
            // unknown. Example: viewing three stories with myStoryCount 0 gives three locked
            // cards.
            val items = buildList<StoryItem> {
                addAll(stories.map { story ->
                    StoryCard(story, locked = !UserContext.isCurrentUser(userId) && myStoryCount <= 0)
                })
                // 本人主页补足10个故事位
                if (UserContext.isCurrentUser(userId)) {
                    // Example: with 4 stories, placeholderCount is 6 and startIndex is 5. That
                    // gives ids "0" to "5" with labels "5/10" to "10/10", and only the first
                    // placeholder is flagged true. With 10 or more stories no placeholders are
                    // added.
                    val placeholderCount = 10 - size
                    val startIndex = size + 1
                    for (i in 0 until placeholderCount) {
                        add(StoryPlaceholder(i.toString(), "${startIndex + i}/10", i == 0))
                    }
                }
            }
            // storyList is replaced only after a successful load, so failures keep the earlier
            // stories.
            storyList.clear()
            storyList.addAll(stories)
            updateUState { it.copy(stories = StateValue.ok(items)) }
        }
    }

    fun loadUserPages(userId: String) {
        // A call made while a pages load is still running is dropped, not queued.
        if (userPagesJob?.isActive == true) {
            return
        }
        userPagesJob = launch {
            loadUserActivities(userId)
        }
    }

    /**
     * 获取用户的个人资料信息
     */
    fun loadUserInfo(userId: String, force: Boolean) {
        if (userInfoJob?.isActive == true) {
            return
        }
        // refreshUserInfo is wrapped in runCatching, so an exception turns into null. Anything
        // other than true ends with loadState NONE.
        userInfoJob = launch {
            updateUiState { it.copy(loadState = LoadState.LOADING) }
            val refreshed = runCatching { userRepo.refreshUserInfo(userId) }.getOrNull()
            if (refreshed == true) {
                val info = userInfo.value.data
                // When the loaded user is the logged-in one, the fresh info is also pushed into
                // userContext.
                if (info != null && info.id() == userContext.getUserId()) {
                    userContext.setUserInfo(info, true)
                }
                // The PDB page status is checked only after a successful refresh, and
                // loadPDBPageStatus itself returns early for other users.
                loadPDBPageStatus(userId)
            }
            updateUiState {
                it.copy(loadState = if (refreshed == true) LoadState.SUCCESS else LoadState.NONE)
            }
        }
    }

    /**
     * Takes the page list plus the state of createPageItem and publishes the result to _pages.
     */
    fun updatePages(userId: String, pageList: List<UserPageInfo>?) {
        if (pageList == null) {
            return
        }
        val pageItem = createPageItem
        // With no sentinel, any old create-page entry is removed and the pages are loaded again.
        // That reload is skipped if a pages job is still active.
        if (pageItem == null) {
            val localPages = pageList.toMutableList()
            localPages.removeAll { it.type() == "create_pdb_page" }
            _pages.setData(localPages)
            loadUserPages(userId)
            return
        }
        val localPages = pageList.toMutableList()
        val existing = localPages.firstOrNull { it.type() == "create_pdb_page" }
        // The sentinel is added at most once. It goes to the end if the user has already seen it,
        // and to the front otherwise.
        if (existing == null) {
            if (UserPageInfo.Companion.isPageCreateSeen(userId)) {
                localPages.add(pageItem)
            } else {
                localPages.add(0, pageItem)
            }
        }
        _pages.setData(localPages)
    }

    fun saveGetWingsTipsTime(userId: String) {
        // Uses the same key format that init reads when it decides whether to show the tip.
        KeyValueStore.instance.putLong("showGetWingsTipsTime$userId", System.currentTimeMillis())
    }

    /**
     * The three reset methods clear only the paging fields and lists. The published flows keep
     * their last value until the next load replaces it.
     */
    fun resetCreatedCollections() {
        createdNoMore = false
        createdCursor = null
        createdCollectionList.clear()
    }

    fun resetLikedCollections() {
        likedNoMore = false
        likedCursor = null
        likedCollectionList.clear()
    }

    fun resetMoments() {
        momentsNoMore = false
        momentList.clear()
        momentsCursor = null
    }

    fun retryUploadStory(item: StoryCard) {
        val id = item.story.id
        // Only stories that still have a local uri can be retried. The story's own id is passed as
        // tempId with no storyId.
        val localUri = item.story.localUri ?: return
        uploadStoryImage(id, localUri, null)
    }

    /**
     * Uploads the picked image as a new story under [tempId], or in place of the story [storyId];
     * the card shows the local copy meanwhile and stays with ERROR when the upload fails.
     */
    fun uploadStoryImage(tempId: String, uri: Uri, storyId: String?) {
        launch { InsertOrUpdateStory(uri, this@HomeUserProfileViewModel, storyId, tempId)() }
    }

    fun startChat() {
        // Any call made while a chat request is loading is ignored, and nothing happens until a
        // user is loaded.
        if (chatInfo.value.state == LoadState.LOADING) {
            return
        }
        val uid = userInfo.value.data?.id() ?: return
        launch {
            try {
                _chatInfo.setLoading()
                val imApi = NetAPI.retrofit.create(IMAPI::class.java)
                // The catch operator handles errors thrown by the upstream flow, while the
                // surrounding try handles errors thrown elsewhere in the block. Both paths log the
                // error and set the error state.
                imApi.tryCreateChat(uid)
                    .catch { cause ->
                        LogTag.e(TAG, cause)
                        _chatInfo.setError()
                    }
                    .onEach { chat ->
                        _chatInfo.setData(chat)
                    }
                    .collect()
            } catch (e: Throwable) {
                LogTag.e(TAG, e)
                _chatInfo.setError()
            }
        }
    }

    fun unblockUser(userId: String) {
        launch {
            val result = userRepo.api.unblockUser(userContext.getUserId(), userId)
            // On success, the current info is copied with the new block status and given to
            // userRepo, which owns userInfo. The toast shows even when no info is loaded.
            if (result.error.hasError()) {
                return@launch
            }
            val info = userInfo.value.data
            if (info != null) {
                userRepo.updateUserInfo(info.copy(blockRelationStatus = result.data.blockRelationStatus))
            }
            AppToast.showSuccessToast(R.string.user_unblocked_success)
        }
    }

    /**
     * Applies action to the current value and stores the result. Callers pass copy-based lambdas
     * so the other sections keep their values.
     */
    fun updateUState(action: (UState) -> UState) {
        _uState.value = action(_uState.value)
    }

    fun loadDefaultCollections(userId: String) {
        launch {
            // Each call overwrites the value with the data from the response.
            _defaultCollections.value = collectionAPI.defaultCollections(userId).data
        }
    }

    fun blockUser(userId: String) {
        launch {
            // The target is wrapped in UserId here, while unblockUser passes the plain string.
            val result = userRepo.api.blockUser(userContext.getUserId(), UserId(userId))
            if (result.error.hasError()) {
                return@launch
            }
            val info = userInfo.value.data
            if (info != null) {
                userRepo.updateUserInfo(info.copy(blockRelationStatus = result.data.blockRelationStatus))
            }
            AppToast.showSuccessToast(R.string.user_blocked_success)
        }
    }

    /**
     * 本人的故事列表，不足10个时补占位
     */
    fun selfStoryItems(): List<StoryItem> = buildList {
        addAll(storyList.map { StoryCard(it) })
        val placeholderCount = 10 - size
        val startIndex = size + 1
        for (i in 0 until placeholderCount) {
            add(StoryPlaceholder(i.toString(), "${startIndex + i}/10", i == 0))
        }
    }

    fun dealUserFollowState(myUid: String, item: UserProfile) {
        launch {
            val followState = userRepo.followUser(myUid, item)
            // The notification hint is shown only when the repository returns "following".
            if (followState == "following") {
                // 提示开启通知
                alert(R.string.open_notification_by_follow_alert_hint)
            }
        }
    }

    fun deleteMoment(userId: String, momentId: String) {
        launch {
            // The list is marked LOADING, then SUCCESS once the moment is removed locally.
            updateUState {
                it.copy(momentsState = StateValue.ok(MomentState(momentList.toList(), state = LoadState.LOADING)))
            }
            val result = momentAPI.deleteMoment(userId, momentId)
            result.error.checkError()
            momentList.removeIf { it.id == momentId }
            updateUState {
                it.copy(momentsState = StateValue.ok(MomentState(momentList.toList(), state = LoadState.SUCCESS)))
            }
        }.invokeOnCompletion {
            updateUState {
                it.copy(momentsState = StateValue.ok(MomentState(momentList.toList())))
            }
        }
    }

    fun deleteStory(storyCard: StoryCard) {
        launch {
            val result = accountRepo.deleteStory(storyCard.story.id)
            if (result.error.hasError()) {
                return@launch
            }
            // Removes the story by equality with the card's story, then rebuilds the self list
            // with placeholders.
            storyList.remove(storyCard.story)
            updateUState { it.copy(stories = StateValue.ok(selfStoryItems())) }
        }
    }

    fun removeAiFriend(id: String) {
        // Does nothing when AI friends are not loaded or no friend has this id.
        val friends = uState.value.aiFriends.value?.toMutableList() ?: return
        if (friends.removeIf { it.id == id }) {
            updateUState { it.copy(aiFriends = StateValue.ok(friends)) }
        }
    }

    fun updateUiState(action: (UiState) -> UiState) {
        _uiState.value = action(_uiState.value)
    }

    fun aiFriendsFlow(uid: String): Flow<PageResult<AiFriend>> {
        // Every list the repository delivers is also written into the aiFriends section.
        return userRepo.aiFriends(uid, true) { friends ->
            updateUState { it.copy(aiFriends = StateValue.ok(friends)) }
        }
    }

    /**
     * Handles app events for the loaded profile. Every event is ignored until user info has
     * loaded, and the collection events are handled only on the logged-in user's own profile.
     */
    inner class EventHandler : (Any) -> Unit {
        override fun invoke(event: Any) {
            val userInfo = userInfo.value.data ?: return
            val userId = userInfo.id()

            if (event is LikeEvent) {
                if (!UserContext.isCurrentUser(userId)) return
                val source = event.source
                // Likes from the profile or subcategory sources reload the default collections.
                // Likes from a post or an analysis change the item count of the matching created
                // collection.
                if (source == SourceType.PROFILE.text) {
                    loadDefaultCollections(userId)
                } else if (source == SourceType.SUBCATEGORY.text) {
                    loadDefaultCollections(userId)
                } else if (source == SourceType.POST.text || source == SourceType.ANALYSIS.text) {
                    val index = createdCollectionList.indexOfFirst { it.id() == event.collectionId }
                    if (index < 0) return
                    // The collection is copied before its count changes, so the instance inside
                    // lists already emitted stays as it was.
                    val item = createdCollectionList[index].copy()
                    item.increaseItemCount(if (event.isAdded) 1 else -1)
                    createdCollectionList[index] = item
                    _createdCollections.value = DataState.success(createdCollectionList.toList())
                }
            } else if (event is CollectionCreatedEvent) {
                if (!UserContext.isCurrentUser(userId)) return
                // New collections are added to the end, whatever page the list has reached.
                createdCollectionList.add(event.collection)
                _createdCollections.value = DataState.success(createdCollectionList.toList())
            } else if (event is CollectionEditedEvent) {
                if (!UserContext.isCurrentUser(userId)) return
                val index = createdCollectionList.indexOfFirst { it.id == event.collectionId }
                if (index < 0) return
                val item = createdCollectionList[index].copy(
                    title = event.title,
                    description = event.description.orEmpty()
                )
                createdCollectionList[index] = item
                _createdCollections.value = DataState.success(createdCollectionList.toList())
            } else if (event is CollectionRemovedEvent) {
                if (!UserContext.isCurrentUser(userId)) return
                createdCollectionList.removeAll(CollectionIdPredicate(event))
                _createdCollections.value = DataState.success(createdCollectionList.toList())
            } else if (event is CollectionItemRemovedEvent) {
                if (!UserContext.isCurrentUser(userId)) return
                val index = createdCollectionList.indexOfFirst { it.id() == event.collectionId }
                if (index < 0) return
                val item = createdCollectionList[index].copy()
                item.increaseItemCount(-1)
                createdCollectionList[index] = item
                _createdCollections.value = DataState.success(createdCollectionList.toList())
            } else if (event is UserInfoChangedEvent) {
                if (event.userId == userInfo.id) {
                    // The currently loaded info is passed, not data from the event.
                    userRepo.updateUserInfo(userInfo)
                }
            } else if (event is UserFolderResetEvent) {
                if (event.userId == userId) {
                    createPageItem = null
                    // The create-page item is cleared first, so the page reload starts without
                    // it.
                    updatePages(userId, _pages.value.data)
                }
            } else if (event is UserStatusChangedEvent) {
                if (event.userId == userId) {
                    loadPDBPageStatus(userId)
                }
            } else if (event is MomentPostedEvent) {
                // A posted moment is added to the front only when its author is the loaded user.
                val moment = event.moment?.takeIf { it.userID == userId } ?: return
                momentList.add(0, moment)
                updateUState(SuccessStateUpdate())
            } else if (event is PostRemovedEvent) {
                val predicate = PostMomentPredicate(event)
                // The moments state is republished only when at least one moment was removed.
                if (momentList.removeIf(predicate)) {
                    updateUState(MomentRemovedStateUpdate())
                }
            } else if (event is DeleteAIFriendEvent) {
                removeAiFriend(event.id)
            } else if (event is LikeVoteOp) {
                // LikeVoteOp is itself an event, and it is stored as it is in uiState.
                updateUiState(EventUiStateUpdate(event))
            }
        }

        /**
         * This predicate is built only in the CollectionRemovedEvent branch, so the cast inside
         * holds there.
         */
        inner class CollectionIdPredicate(
            private val event: UserEvent
        ) : (Collection) -> Boolean {
            override fun invoke(collection: Collection): Boolean {
                return collection.id == (event as CollectionRemovedEvent).collectionId
            }
        }

        /**
         * Builds the same momentsState as MomentRemovedStateUpdate, from a fresh snapshot of
         * momentList.
         */
        inner class SuccessStateUpdate : (UState) -> UState {
            override fun invoke(state: UState): UState {
                return state.copy(
                    momentsState = StateValue.ok(
                        MomentState(momentList.toList(), state = LoadState.SUCCESS, refreshEnabled = true)
                    )
                )
            }
        }

        inner class MomentRemovedStateUpdate : (UState) -> UState {
            override fun invoke(state: UState): UState {
                return state.copy(
                    momentsState = StateValue.ok(
                        MomentState(momentList.toList(), state = LoadState.SUCCESS, refreshEnabled = true)
                    )
                )
            }
        }

        inner class PostMomentPredicate(
            private val event: UserEvent
        ) : (Moment) -> Boolean {
            override fun invoke(moment: Moment): Boolean {
                // A target that is not a Post (an analysis, or null) never matches a post id.
                val target = moment.requireTarget<Any?>() as? Post
                return target?.id == (event as PostRemovedEvent).postId
            }
        }

        /**
         * The cast holds because this update is built only in the LikeVoteOp branch.
         */
        inner class EventUiStateUpdate(
            private val event: unnamed.AppEvent
        ) : (UiState) -> UiState {
            override fun invoke(state: UiState): UiState {
                // Only likeVoteOP changes; loadState keeps its current value.
                return state.copy(likeVoteOP = event as LikeVoteOp)
            }
        }
    }

    class ResultStateUpdate(
        private val success: Boolean?
    ) : (UiState) -> UiState {
        override fun invoke(state: UiState): UiState {
            // Builds a fresh UiState, so any pending likeVoteOP is dropped; a null success counts
            // as an error.
            return UiState(loadState = if (success == true) LoadState.SUCCESS else LoadState.ERROR)
        }
    }

    object LoadingStateUpdate : (UiState) -> UiState {
        override fun invoke(state: UiState): UiState {
            // Also drops any pending likeVoteOP.
            return UiState(loadState = LoadState.LOADING)
        }
    }

    /**
     * Handles a failed chat start: ApiExceptions with a handleable error get a response that
     * depends on their code, and every error is logged and marks chatInfo as failed.
     */
    inner class StartChatErrorHandler {
        suspend fun invoke(error: Throwable) {
            if (error is ApiException) {
                if (error.error.isHandleable()) {
                    when (error.error.code) {
                        "E403114" -> {
                            ActivityTracker.topActivity()?.let { BirthConfirmActivity.start(it) }
                        }
                        "E403113" -> {
                            // The billing sheet opens only when the top activity is a
                            // FragmentActivity. showError gets true when the sheet could not be
                            // shown.
                            val apiError = error.error
                            val activity = ActivityTracker.topActivity()
                            val fragmentActivity = activity as? FragmentActivity
                            val shown = fragmentActivity?.let {
                                BillingSubscriberFragment.show(it.supportFragmentManager, ChatWing())
                                Track.logWingsShowFromStartChat()
                                Unit
                            }
                            apiError.showError(shown == null)
                        }
                        else -> {
                            error.error.showError()
                        }
                    }
                }
            }
            // This runs for every error, including errors that are not an ApiException or not
            // handleable.
            Logger.error(TAG, error)
            _chatInfo.setError()
        }
    }

    inner class StartChatSuccessHandler {
        suspend fun invoke(data: ChatInfoData) {
            // The success value is replaced at once by an empty DataState. Because StateFlow
            // conflates values, a slow collector may only see the empty state.
            _chatInfo.setSuccess(data)
            _chatInfo.value = DataState()
        }
    }

    /**
     * Builds the log text only when it is invoked. The elapsed time is measured against
     * SystemClock.uptimeMillis at that moment.
     */
    class CacheLoadLogMessage(
        private val type: Cache.Type,
        private val filename: String,
        private val startTime: Long,
        private val obj: Any?
    ) : () -> String {
        override fun invoke(): String {
            return "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type for Gson.
     */
    class AllUserDefaultCollectionTypeToken : TypeToken<AllUserDefaultCollectionData>()

    /**
     * Creates a new ApiService from LanguageConstants.retrofit() on each invoke.
     */
    object ApiServiceProvider : () -> ApiService {
        override fun invoke(): ApiService {
            return LanguageConstants.retrofit().create(ApiService::class.java)
        }
    }

    /**
     * Matches the same "create_pdb_page" type string that updatePages and loadPDBPageStatus use
     * for the sentinel item.
     */
    object CreatePdbPageFilter : (UserPageInfo) -> Boolean {
        override fun invoke(page: UserPageInfo): Boolean {
            return page.type() == "create_pdb_page"
        }
    }
}
