/*
 * Loads the data for a home screen of trending content and exposes it to the view through
 * StateFlow and LiveData. Each refresh first streams the tab list and stores it in the stable UI
 * state. It then starts one request per section but waits only for those whose tab type is
 * present, clearing the loading flag when they finish or when the tab stream fails. In parallel, a
 * heading-count job shows cached counts at once, then replaces them with fresh server values and
 * persists those. Profile groups go to their own DataState flow, while quizzes, learning, footers
 * and make-friends data are merged into StableUiState through reducers.
 */
package pdb.app.search.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pdb.app.common.UserViewModel
import pdb.app.network.Result
import pdb.app.network.bean.Image
import pdb.app.personality.api.PlanetsData
import pdb.app.repo.category.RecommendCategoryData
import pdb.app.repo.typology.BannerFooter
import pdb.app.repo.typology.HeadingCount
import pdb.app.repo.typology.LearningData
import pdb.app.repo.typology.MakeFriendsData
import pdb.app.repo.typology.PersonalityTabData
import pdb.app.repo.typology.ProfileGroup
import pdb.app.repo.typology.QuizzesData
import unnamed.Api
import unnamed.AppLogger
import unnamed.CategoryApi
import unnamed.CategoryItem
import unnamed.DataState
import unnamed.LoadState
import unnamed.ConfigManager as MmkvProvider
import unnamed.applyFlowDefaults as flowOnIo
import unnamed.NetAPI
import unnamed.StateValue
import unnamed.TypologyApi
import unnamed.checkError
import unnamed.fetchPlanets
import unnamed.footersFlow
import unnamed.learningFlow
import unnamed.makeFriendsFlow
import unnamed.personalityTabsFlow
import unnamed.quizzesFlow
import unnamed.recommendCategoriesFlow
import unnamed.trendingProfilesFlow

class HomeTrendingSearchViewModel : UserViewModel() {

    /**
     * Lives outside any instance, so the prefetched groups persist until cleared and can be filled
     * before a view model exists.
     */
    companion object {
        /** 热门人物分组缓存 */
        var preLoadedProfileGroups: List<ProfileGroup>? = null

        /** 在页面创建前预加载首页数据 */
        @OptIn(DelicateCoroutinesApi::class)
        fun prefetchHomeData() {
            // Runs in GlobalScope, so no screen cancels it; only the first emission of the
            // trending flow is taken, with needLoadText false, and its data stored.
            GlobalScope.launch {
                preLoadedProfileGroups = NetAPI.retrofit.create(TypologyApi::class.java)
                    .trendingProfilesFlow(false)
                    .first()
                    .data
            }
        }

        /** 冷启动时清除上次进程留下的预加载数据 */
        fun clearLastIf() {
            preLoadedProfileGroups = null
        }
    }

    /**
     * Tracks only the tab pipeline started by refresh; the heading-count coroutine is not kept
     * here and is never cancelled by a later refresh.
     */
    private var refreshJob: Job? = null

    internal val typologyApi: TypologyApi by lazy { NetAPI.retrofit.create(TypologyApi::class.java) }

    private val categoryApi: CategoryApi by lazy { NetAPI.retrofit.create(CategoryApi::class.java) }

    /**
     * Each emission of the trending-profiles flow in buildRequest replaces this whole value.
     */
    private val _profileGroupsState = MutableStateFlow(DataState<List<ProfileGroup>>())
    val profileGroupsFlow: StateFlow<DataState<List<ProfileGroup>>> = _profileGroupsState

    /** 标题与人格/同好数量统计 */
    private val _headingCountState = MutableStateFlow(HeadingCount(0, 0))
    /**
     * Starts at zero counts, which the view sees until refresh reads the cache.
     */
    val headingCountFlow: StateFlow<HeadingCount> = _headingCountState

    /**
     * True from the start of each refresh until its awaited section requests complete or the tab
     * stream throws.
     */
    private val _isLoadingMutable = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoadingMutable

    /** 行星数据 */
    private val _planetsState = MutableStateFlow<DataState<PlanetsData>>(DataState.initial())
    val planetsFlow: StateFlow<DataState<PlanetsData>> = _planetsState

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Kept apart from UiState; a pull refresh stamps forceNotify so this flow emits again even
     * when no section changed.
     */
    private val _stableUiState = MutableStateFlow(StableUiState())

    /* The state under the names the refresh and section helpers of this package use. */
    internal val isLoadingMutable get() = _isLoadingMutable
    internal val stableUiState: StateFlow<StableUiState> get() = _stableUiState
    internal val profileGroupsState get() = _profileGroupsState
    internal val planetsState get() = _planetsState
    internal fun updateState(reducer: (StableUiState) -> StableUiState) = updateStableUiState(reducer)
    internal fun emitUpdate(reducer: (UiState) -> UiState) = updateUiState(reducer)

    /**
     * Loads once on creation as a non-pull refresh, so forceNotify stays 0 and profiles are
     * fetched with needLoadText false.
     */
    init {
        refresh(fromPull = false)
    }

    /**
     * 拉取 Tab 栏数据，并按 Tab 类型发起各区块请求；同时刷新标题统计。
     */
    fun refresh(fromPull: Boolean) {
        _isLoadingMutable.value = true

        // 取消上一次未完成的刷新任务
        refreshJob?.cancel()

        // Tab 栏数据流
        refreshJob = launch {
            // The this passed to buildRequest below is this launch's scope, so every section
            // request becomes a child of refreshJob and the next refresh cancels all of them
            // together.
            typologyApi.personalityTabsFlow()
                .distinctUntilChanged()
                .onEach { tabs ->
                    updateStableUiState {
                        // On a pull the current time goes into forceNotify, so the new state never
                        // equals the old one and StateFlow emits even with unchanged tabs;
                        // otherwise the previous stamp is kept.
                        it.copy(
                            tabs = it.tabs.update(tabs),
                            forceNotify = if (fromPull) System.currentTimeMillis() else it.forceNotify
                        )
                    }
                }
                .map { tabs -> buildRequest(this, fromPull, tabs) }
                .catch { e ->
                    AppLogger.error(TAG, e)
                    // Handles failures of the tab stream, the state update and request building,
                    // all of which end the pipeline, so the flag must be cleared here.
                    _isLoadingMutable.value = false
                }
                .collectLatest { requests ->
                    requests.awaitAll()
                    // collectLatest cancels this wait when new tabs arrive, but not the earlier
                    // requests, which belong to the launch scope; the flag clears once the latest
                    // batch is done.
                    _isLoadingMutable.value = false
                }
        }

        // 标题统计：先显示缓存值，再请求最新数据并写回缓存
        launch {
            try {
                // Cached counts and background are shown immediately, before the network answers.
                val kv = MmkvProvider.instance()
                _headingCountState.value = HeadingCount(
                    personalities = kv.decodeInt("summaryHeadingProfileCount"),
                    fandoms = kv.decodeInt("summaryHeadingBoardCount"),
                    backgroundImage = Image(kv.decodeString("homeBlurBgUrl") ?: "")
                )
                val headingCountResult: Result<HeadingCount> = typologyApi.headingCount()
                // On a reported error the cached values stay on screen and the cache is left as it
                // was.
                if (headingCountResult.error.checkError()) return@launch

                // Fresh values are written back so the next refresh starts from them.
                kv.encode(
                    "summaryHeadingProfileCount",
                    headingCountResult.data.personalities
                )
                kv.encode("summaryHeadingBoardCount", headingCountResult.data.fandoms)
                kv.encode(
                    "homeBlurBgUrl",
                    headingCountResult.data.backgroundImage?.picURL ?: ""
                )

                // Published only after the cache writes, so the view switches from cached to
                // server values once they are stored.
                _headingCountState.value = headingCountResult.data
            } catch (t: Throwable) {
                // Any thrown failure, from the cache or the call, is logged and leaves the last
                // shown counts in place.
                AppLogger.error(TAG, t)
            }
        }
    }

    /**
     * 所有区块请求都会启动，只返回当前 Tab 列表中包含的请求。
     */
    fun buildRequest(
        scope: CoroutineScope,
        needLoadText: Boolean,
        data: PersonalityTabData
    ): List<Deferred<Any>> {
        // Tab types are matched as plain strings against the keys used below.
        val activeTabTypes = data.tabs.map { it.type }.toSet()
        // Each async starts eagerly whether or not its tab is present; takeIf only decides whether
        // it is returned, and listOfNotNull drops the rest. For tab types {planets, quizzes}, two
        // deferreds come back while the other five requests still run unawaited.
        return listOfNotNull(
            scope.async {
                Api.fetchPlanets(NetAPI.retrofit.create(Api::class.java))
                    .flowOnIo()
                    .collect(PlanetsCollector(this@HomeTrendingSearchViewModel))
            }.takeIf { "planets" in activeTabTypes },
            scope.async {
                // needLoadText carries the fromPull flag of refresh.
                typologyApi.trendingProfilesFlow(needLoadText)
                    .flowOnIo()
                    .collectLatest { _profileGroupsState.value = it }
            }.takeIf { "trendingProfiles" in activeTabTypes },
            scope.async {
                // Each section merges its result into its existing StateValue through update
                // instead of replacing it.
                typologyApi.quizzesFlow()
                    .flowOnIo()
                    .collectLatest { quizzes -> updateStableUiState { it.copy(quizzesData = it.quizzesData.update(quizzes)) } }
            }.takeIf { "quizzes" in activeTabTypes },
            scope.async {
                typologyApi.learningFlow()
                    .flowOnIo()
                    .collectLatest { learning -> updateStableUiState { it.copy(learningData = it.learningData.update(learning)) } }
            }.takeIf { "wiki" in activeTabTypes },
            scope.async {
                // The returned flow does its work while collected; collect() without an action
                // only drives it to completion.
                loadRecommendCategories().flowOnIo().collect()
            }.takeIf { "categories" in activeTabTypes },
            scope.async {
                typologyApi.footersFlow()
                    .flowOnIo()
                    .collectLatest { footers -> updateStableUiState { it.copy(footers = it.footers.update(footers)) } }
            }.takeIf { "footer" in activeTabTypes },
            scope.async {
                typologyApi.makeFriendsFlow()
                    .flowOnIo()
                    .collectLatest { makeFriends -> updateStableUiState { it.copy(makeFriends = it.makeFriends.update(makeFriends)) } }
            }.takeIf { "makeFriends" in activeTabTypes }
        )
    }

    /**
     * Reads, transforms and writes back the current value; StateFlow skips the emission if the
     * result equals the old state.
     */
    fun updateStableUiState(reducer: (StableUiState) -> StableUiState) {
        _stableUiState.value = reducer(_stableUiState.value)
    }

    fun updateUiState(reducer: (UiState) -> UiState) {
        _uiState.value = reducer(_uiState.value)
    }

    /** 推荐分类，结果写入 [UiState.categories] */
    fun loadRecommendCategories(): Flow<Unit> {
        val categories: Flow<RecommendCategoryData> =
            CategoryApi.recommendCategoriesFlow(categoryApi, null)
        return RecommendCategoryFlow(categories, this)
    }

    /**
     * Changed only through updateUiState; every field starts null.
     */
    data class UiState(
        val categories: List<CategoryItem>? = null,
        val showBubbleEntrance: Boolean? = null,
        val showAirPlaneEntrance: Boolean? = null
    )

    /**
     * Every section starts idle, and forceNotify stays 0 until a pull refresh.
     */
    data class StableUiState(
        val quizzesData: StateValue<QuizzesData> = StateValue.idle(),
        val learningData: StateValue<LearningData> = StateValue.idle(),
        val footers: StateValue<List<BannerFooter>> = StateValue.idle(),
        val makeFriends: StateValue<MakeFriendsData> = StateValue.idle(),
        val tabs: StateValue<PersonalityTabData> = StateValue.idle(),
        val loadState: StateValue<LoadState> = StateValue.idle(),
        val forceNotify: Long = 0L
    )

    /**
     * Returns the same StateFlow for any owner; the owner argument is not used in the body.
     */
    fun observeStableUiState(viewLifecycleOwner: LifecycleOwner): Flow<StableUiState> {
        return _stableUiState
    }
}
