/*
 * Keeps paged, in-memory lists for the home, region and following feeds and for the
 * followed-boards page, each with its own cursor, no-more flag and MutableStateFlow that observers
 * read. Each load function returns a cold flow that, when collected, emits LOADING, reads the JSON
 * response cache off the main thread on a first page, calls the API, then replaces the cached
 * items or appends the new page. Feed lists pass through their own AdInserter before being
 * published, and the first network page is written back to the cache. loadAds binds an ad source
 * to each inserter, and the clear functions reset cursors and lists so the next load starts over
 * from cache.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import unnamed.LoadStateUtils as ListStateUtils
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.network.Result
import pdb.app.repo.board.Board
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.community.FeedData
import pdb.app.repo.community.SortedFeedsData

class CommunityRepo {
    private val TAG by lazy { this::class.java.simpleName }
    val api by lazy { LanguageConstants.retrofit().create(CommunityApi::class.java) }
    private val boardApi by lazy { LanguageConstants.retrofit().create(BoardApi::class.java) }
    /**
     * Computed once on first use, so this instance keeps that subscription answer for the rest of
     * its life.
     */
    private val adsEnabled by lazy { !VipManager.isSubscribed() }

    /**
     * Home feeds
     */
    private val homeFeeds = ArrayList<FeedItem>()
    private val followingFeeds = ArrayList<CommunityPost>()
    private val regionFeeds = ArrayList<FeedItem>()
    private var regionCursor: String? = null
    private var regionNoMore = false
    /**
     * Each list has its own inserter, so ad positions and the inserter's progress in one tab never
     * affect another.
     */
    private val homeAds = AdInserter(startIndex = 3, stepRange = AdTimingUtils.stepRange())
    private val regionAds = AdInserter(startIndex = 3, stepRange = AdTimingUtils.stepRange())
    private val followingAds =
        AdInserter(startIndex = 3, stepRange = AdTimingUtils.stepRange())
    /**
     * Non-null, unlike the other cursors: "0" is the first request and an empty string stops
     * further loads.
     */
    private var feedsCursor: String = "0"
    private val homeFeedsState = MutableStateFlow<ResultState<List<FeedItem>>>(ResultState())
    /**
     * The cast hands out a read-only view, so only this class can change the value.
     */
    private val homeFeedsStateFlow = homeFeedsState as StateFlow<ResultState<List<FeedItem>>>
    private val regionFeedsState = MutableStateFlow<ResultState<List<FeedItem>>>(ResultState())
    private val regionFeedsStateFlow =
        regionFeedsState as StateFlow<ResultState<List<FeedItem>>>
    private val followingFeedsState =
        MutableStateFlow<ResultState<List<CommunityPost>>>(ResultState())
    private val followingFeedsStateFlow =
        followingFeedsState as StateFlow<ResultState<List<CommunityPost>>>

    /**
     * Follow boards page
     */
    private val boards = ArrayList<BoardListItem>()
    private var followCursor: String? = null
    private val boardsState = MutableStateFlow<List<BoardListItem>>(emptyList())
    private val boardsStateFlow = boardsState as StateFlow<List<BoardListItem>>
    private var followNoMore = false

    /**
     * Following page
     */
    private var followingNoMore = false
    private var followingCursor: String? = null


    // Provide flow
    fun getHomeFeedsFlow(): StateFlow<ResultState<List<FeedItem>>> = homeFeedsStateFlow
    fun getBoardsStateFlow(): StateFlow<List<BoardListItem>> = boardsStateFlow
    fun getFollowingFeedsStateFlow(): StateFlow<ResultState<List<CommunityPost>>> =
        followingFeedsStateFlow

    fun getRegionFeedsStateFlow(): StateFlow<ResultState<List<FeedItem>>> = regionFeedsStateFlow

    /**
     * Builds a separate ad flow per inserter rather than sharing one, each wrapped in a
     * LifecycleAdSource bound to the given lifecycle; the context is held by the factory lambda.
     */
    fun loadAds(context: Context, lifecycle: Lifecycle) {
        val type = AdType.ADMOB_NATIVE_MEDIUM
        homeAds.adSource = LifecycleAdSource(lifecycle, AdTimingUtils.createAdFlow(type) { NativeAdSource(context) })
        regionAds.adSource = LifecycleAdSource(lifecycle, AdTimingUtils.createAdFlow(type) { NativeAdSource(context) })
        followingAds.adSource = LifecycleAdSource(lifecycle, AdTimingUtils.createAdFlow(type) { NativeAdSource(context) })
    }

    fun loadHomeFeedsFlow(): Flow<PagedResult<FeedItem>> {
        // Evaluated when this function is called, not when the flow is collected, so a flow built
        // after the first page never rereads the cache.
        val readCache = homeFeeds.isEmpty() && feedsCursor == "0"
        val cacheKey = "homeFeeds"
        return flow {
            // An empty cursor means the last page was already received, so NO_MORE is emitted
            // without a request.
            if (feedsCursor.isEmpty()) {
                emit(PagedResult<FeedItem>(null, LoadState.NO_MORE))
                return@flow
            }
            emit(PagedResult<FeedItem>(null, LoadState.LOADING))
            homeAds.enabled = adsEnabled

            if (readCache) {
                // Any read or parse failure, or a missing entry, gives null here, so a bad cache
                // only skips straight to the network request.
                val cached = withContext(Dispatchers.IO) {
                    try {
                        val startTime = SystemClock.uptimeMillis()
                        val cache = Cache.getCache(Cache.Type.RESPONSE)
                        val json = cache.read(cacheKey)
                        val obj = JsonParser.gson().fromJson<List<FeedData>>(
                            json ?: return@withContext null, object : TypeToken<List<FeedData>>() {}.type
                        )
                        AdLogger.debug("Cache") {
                            "loadFromCache ${Cache.Type.RESPONSE} [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                        }
                        obj
                    } catch (t: Throwable) {
                        AdLogger.error("Cache", t)
                        null
                    }
                }
                cached?.let {
                    homeFeeds.addAll(it)
                    homeAds.fillAds(homeFeeds)
                    val data = homeFeeds.toList()
                    setSuccess(homeFeedsState, data)
                    // The cached list is only shown before the network page arrives; if that page
                    // loads, the inserter is reset again and the cached items are replaced. It is
                    // still a loading state, so the list starts no load-more that would cancel this
                    // load and append the network page to the cached items.
                    homeAds.reset()
                    emit(PagedResult(data, LoadState.LOADING))
                }
            }

            val result = api.getHomeFeeds(feedsCursor)
            // If the request fails after cached items were shown, SUCCESS is emitted so the list
            // keeps the cached content; with nothing cached, ERROR is emitted.
            if (result.error.check()) {
                emit(PagedResult<FeedItem>(null, if (readCache && homeFeeds.isNotEmpty()) LoadState.SUCCESS else LoadState.ERROR))
                return@flow
            }
            // The cursor pages the feed ("0" asks for the first page); empty marks its end.
            feedsCursor = result.data.cursor.nextCursor
            // The network first page replaces the cached items: clearing the list drops the ads
            // placed over them, and the reset lets the inserter place ads again from the start of
            // the new list.
            if (readCache) {
                homeAds.reset()
                homeFeeds.clear()
            }
            homeFeeds.addAll(result.data.results)
            homeAds.fillAds(homeFeeds)
            // The state flow gets a copy of the whole list with ads, while the emitted PagedResult
            // carries only this page's network items.
            homeFeedsState.value = ResultState.successState(homeFeeds.toList())
            emit(PagedResult<FeedItem>(result.data.results, result.data.cursor.noMoreElseSuccess()))

            // Only the raw first-page results are stored, without ads, so the next cold start
            // shows exactly that page.
            if (readCache) {
                Cache.storeToCache(result.data.results, Cache.Type.RESPONSE, cacheKey)
            }
        }.catch { t ->
            AdLogger.error("Feeds", t)
            // Exceptions from the request or the steps after it land here and use the same
            // fallback as a failed request: SUCCESS if cached items are on screen, ERROR
            // otherwise.
            emit(PagedResult<FeedItem>(null, if (readCache && homeFeeds.isNotEmpty()) LoadState.SUCCESS else LoadState.ERROR))
        }
    }

    fun loadFollowBoardsFlow(userId: String): Flow<PagedResult<BoardListItem>> {
        val cacheKey = "userFollowedBoards_$userId"
        return flow {
            if (followNoMore) {
                emit(PagedResult.noMore<BoardListItem>())
                return@flow
            }
            emit(PagedResult.loading<BoardListItem>())

            // Unlike the feeds, this is decided on each collection: any load that finds the list
            // empty reads the cache.
            val readCache = boards.isEmpty()
            if (readCache) {
                val configManager = ConfigManager.getInstance()
                // The last stored trending image, if any, is put first so it heads the cached
                // list.
                configManager.decodeString("trendingBoardImage")?.let {
                    boards.add(TrendingImageItem(it))
                }
                val cached = withContext(Dispatchers.IO) {
                    try {
                        val startTime = SystemClock.uptimeMillis()
                        val cache = Cache.getCache(Cache.Type.RESPONSE)
                        val json = cache.read(cacheKey)
                        val obj = JsonParser.gson().fromJson<List<Board>>(
                            json ?: return@withContext null, object : TypeToken<List<Board>>() {}.type
                        )
                        AdLogger.debug("Cache") {
                            "loadFromCache ${Cache.Type.RESPONSE} [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                        }
                        obj
                    } catch (t: Throwable) {
                        AdLogger.error("Cache", t)
                        null
                    }
                }
                cached?.let { boards.addAll(it) }
                // Observers are updated only when the image or the cache gave something to show.
                if (boards.isNotEmpty()) {
                    boardsState.value = boards.toList()
                }
            }

            val result = boardApi.getFollowBoards(followCursor)
            // A failure here always emits an error, even when cached boards are shown.
            if (result.error.check(false)) {
                emit(PagedResult.error<BoardListItem>())
                return@flow
            }
            // A null cursor means the first page: any leading trending item is swapped for one
            // built from the response, and its URL is stored. For example, [Trending(old), A, B]
            // becomes [Trending(new), A, B].
            if (followCursor == null) {
                val trendingImage = result.data.trendingImage?.picURL
                val firstItem = boards.firstOrNull()
                if (firstItem is TrendingImageItem) {
                    boards.removeAt(0)
                }
                boards.add(0, TrendingImageItem(trendingImage))
                ConfigManager.getInstance().encode("trendingBoardImage", trendingImage)
            }
            followCursor = result.data.cursor.nextCursor
            // Loading stops when the cursor ends or a page comes back with no boards, whichever
            // happens first.
            if (followCursor.isNullOrEmpty() || result.data.boards.isEmpty()) {
                followNoMore = true
            }
            if (readCache) {
                // Drops the cached boards but keeps the trending item, so the list becomes
                // [Trending] followed by this page.
                boards.removeAll { item: BoardListItem -> item !is TrendingImageItem }
            }
            boards.addAll(result.data.boards)
            // Emits only the new boards, with a state that ListStateUtils.stateFor derives from
            // the whole list and the chosen NO_MORE or SUCCESS.
            emit(PagedResult<BoardListItem>(
                result.data.boards,
                ListStateUtils.stateFor(
                    boards,
                    if (followNoMore) LoadState.NO_MORE else LoadState.SUCCESS
                )
            ))
            boardsState.value = boards.toList()

            if (readCache) {
                // Only the network boards are cached; the trending image is kept separately
                // through ConfigManager.
                Cache.storeToCache(result.data.boards, Cache.Type.RESPONSE, cacheKey)
            }
        }.catch { t ->
            AdLogger.error(TAG, t)
            emit(PagedResult.error<BoardListItem>())
        }
    }

    fun loadFollowingFeedsFlow(userId: String): Flow<PagedResult<CommunityPost>> {
        val cacheKey = "homeFollowingFeeds_$userId"
        // A first page here means an empty list and a null or empty cursor, taken when this
        // function is called.
        val readCache = followingFeeds.isEmpty() && followingCursor.isNullOrEmpty()
        return flow {
            if (followingNoMore) {
                emit(PagedResult<CommunityPost>(null, LoadState.NO_MORE))
                return@flow
            }
            emit(PagedResult<CommunityPost>(null, LoadState.LOADING))

            if (readCache) {
                val cached = withContext(Dispatchers.IO) {
                    try {
                        val startTime = SystemClock.uptimeMillis()
                        val cache = Cache.getCache(Cache.Type.RESPONSE)
                        val json = cache.read(cacheKey)
                        val obj = JsonParser.gson().fromJson<List<FeedData>>(
                            json ?: return@withContext null, object : TypeToken<List<FeedData>>() {}.type
                        )
                        AdLogger.debug("Cache") {
                            "loadFromCache ${Cache.Type.RESPONSE} [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                        }
                        obj
                    } catch (t: Throwable) {
                        AdLogger.error("Cache", t)
                        null
                    }
                }
                cached?.let { feeds: List<FeedData> ->
                    followingFeeds.addAll(feeds)
                    followingAds.fillAds(followingFeeds)
                    // Ads are placed over the cached posts for display, then the inserter restarts
                    // so the network page is filled from the beginning.
                    followingAds.reset()
                    setSuccess(followingFeedsState, followingFeeds.toList())
                    // Unlike the home feed, the cached posts are emitted as a success result.
                    emit(PagedResult.success(feeds))
                }
            }

            val result = api.getFollowingFeeds(followingCursor)
            if (result.error.check()) {
                emit(PagedResult<CommunityPost>(null, if (readCache && followingFeeds.isNotEmpty()) LoadState.SUCCESS else LoadState.ERROR))
                return@flow
            }
            followingCursor = result.data.cursor.nextCursor
            // The end of this feed comes from the cursor's own flag, not from an empty next
            // cursor.
            followingNoMore = result.data.cursor.isNoMore
            if (readCache) {
                followingFeeds.clear()
                followingAds.reset()
            }
            // Every post from this endpoint is copied with isFollowed set, and those copies are
            // what get listed, emitted and cached.
            val results = ArrayList(result.data.results.map { it.copy(isFollowed = true) })
            followingFeeds.addAll(results)
            followingAds.fillAds(followingFeeds)
            followingFeedsState.value = ResultState.successState(followingFeeds.toList())
            emit(PagedResult(results, result.resultState(followingFeeds)))

            if (readCache) {
                // The cache stores the marked copies, so cached posts also come back with
                // isFollowed set.
                Cache.storeToCache(results, Cache.Type.RESPONSE, cacheKey)
            }
        }.catch { t ->
            AdLogger.error("Feeds", t)
            emit(PagedResult<CommunityPost>(null, if (readCache && followingFeeds.isNotEmpty()) LoadState.SUCCESS else LoadState.ERROR))
        }
    }

    fun loadRegionFeedsFlow(): Flow<PagedResult<FeedItem>> {
        val readCache = regionFeeds.isEmpty() && regionCursor.isNullOrEmpty()
        val cacheKey = "homeRegionFeeds"
        return flow {
            // Set once a page returns an empty cursor; later loads stop here until
            // clearRegionFeeds.
            if (regionNoMore) {
                emit(PagedResult<FeedItem>(null, LoadState.NO_MORE))
                return@flow
            }
            emit(PagedResult<FeedItem>(null, LoadState.LOADING))

            if (readCache) {
                val cached = withContext(Dispatchers.IO) {
                    try {
                        val startTime = SystemClock.uptimeMillis()
                        val cache = Cache.getCache(Cache.Type.RESPONSE)
                        val json = cache.read(cacheKey)
                        val obj = JsonParser.gson().fromJson<List<FeedData>>(
                            json ?: return@withContext null, object : TypeToken<List<FeedData>>() {}.type
                        )
                        AdLogger.debug("Cache") {
                            "loadFromCache ${Cache.Type.RESPONSE} [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                        }
                        obj
                    } catch (t: Throwable) {
                        AdLogger.error("Cache", t)
                        null
                    }
                }
                cached?.let { feeds: List<FeedData> ->
                    regionFeeds.addAll(feeds)
                    regionAds.fillAds(regionFeeds)
                    // Same order as the following feed: ads are shown over the cached items, then
                    // the inserter restarts for the network page.
                    regionAds.reset()
                    setSuccess(regionFeedsState, regionFeeds.toList())
                    emit(PagedResult.success(feeds))
                }
            }

            val result = api.getRegionFeeds(regionCursor)
            if (result.error.check()) {
                emit(PagedResult<FeedItem>(null, if (readCache && regionFeeds.isNotEmpty()) LoadState.SUCCESS else LoadState.ERROR))
                return@flow
            }
            // Null or empty afterwards means this was the last page, which the state step below
            // checks.
            regionCursor = result.data.cursor.nextCursor
            if (readCache) {
                regionAds.reset()
                regionFeeds.clear()
            }
            regionFeeds.addAll(result.data.results)
            regionAds.fillAds(regionFeeds)

            // Update state
            val state = if (regionCursor.isNullOrEmpty()) {
                regionNoMore = true
                LoadState.NO_MORE
            } else {
                ListStateUtils.stateFor(regionFeeds, LoadState.SUCCESS)
            }
            regionFeedsState.value = ResultState(regionFeeds.toList(), state)
            emit(PagedResult<FeedItem>(result.data.results, state))

            // As with the other feeds, only the first network page is stored, without ads.
            if (readCache) {
                Cache.storeToCache(result.data.results, Cache.Type.RESPONSE, cacheKey)
            }
        }.catch { t ->
            AdLogger.error("Feeds", t)
            emit(PagedResult<FeedItem>(null, if (readCache && regionFeeds.isNotEmpty()) LoadState.SUCCESS else LoadState.ERROR))
        }
    }

    /**
     * Sorted feeds
     */
    suspend fun searchSortedFeeds(
        boardId: String?,
        sort: String?,
        pageCursor: String?,
        modifiedSince: String?,
        limit: Int,
    ): Result<SortedFeedsData> {
        // Passes the query straight to the API and leaves all of this class's lists and state
        // untouched.
        return api.searchSortedFeeds(boardId, sort, pageCursor, modifiedSince, limit)
    }

    /**
     * Only events with state 0 act: every BoardItem with that board id is removed and the
     * shortened list is published.
     */
    fun removeDeletedPost(event: JoinBoardBusEvent) {
        if (event.state != 0) {
            return
        }
        boards.removeAll { item ->
            item is BoardItem && item.id == event.boardId
        }
        boardsState.value = boards.toList()
    }

    /**
     * Resets both the home feed and the followed-boards page, so the next load of each reads the
     * cache again. The state flows keep their last lists until a later load replaces them.
     */
    fun clearHomeFeeds() {
        followCursor = null
        followNoMore = false
        feedsCursor = "0"
        homeFeeds.clear()
        boards.clear()
    }

    /**
     * A null cursor and empty list make the next loadFollowingFeedsFlow call read the cache again;
     * the state flow is left as it is.
     */
    fun clearFollowingFeeds() {
        followingNoMore = false
        followingCursor = null
        followingFeeds.clear()
    }

    /**
     * Clearing the list, cursor and flag lets the next region load read the cache and start from
     * the first page.
     */
    fun clearRegionFeeds() {
        regionFeeds.clear()
        regionCursor = null
        regionNoMore = false
    }
}
