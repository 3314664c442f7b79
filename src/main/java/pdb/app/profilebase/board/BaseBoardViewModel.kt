/*
 * Loads a board's feed page by page as a cold flow, showing a cached first page before the network
 * result arrives. The paging state (board id, sort, range, cursor, accumulated items and the end
 * flag) lives in the view model and is shared across collections. updateBoardId must be called
 * before loading, and applyFilter resets the state so the next collection starts again at the
 * first page. When reuseFeeds is true, ads are interleaved through an AdInserter whose source
 * comes from loadNativeAd, and feedsFlow mirrors the accumulated list.
 */
package pdb.app.profilebase.board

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
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.profilebase.post.BasePostCommentViewModel
import pdb.app.repo.community.SortedFeedData
import pdb.app.repo.community.SortedFeedsData
import unnamed.AdInserter
import unnamed.AdTimingUtils
import unnamed.AdType
import unnamed.BoardRepo
import unnamed.ErrorHandler
import unnamed.FeedItem
import unnamed.GsonProvider
import unnamed.LifecycleAdSource
import unnamed.LoadState
import unnamed.LoadStateUtils
import unnamed.LogTag
import unnamed.NativeAdRenderer
import unnamed.SortOptions
import unnamed.SubscriptionManager

abstract class BaseBoardViewModel(private val reuseFeeds: Boolean = false) : BasePostCommentViewModel() {

    protected val repository = BoardRepo()
    protected var boardId = ""
    private var sort = SortOptions.keyOf(1)
    private var range = "all"
    /**
     * Null means the next load fetches the first page; after each page that is not the last, it is
     * set from the server's cursor.
     */
    private var nextCursor: String?  = null
    /**
     * Items accumulated across pages, including any inserted ads; applyFilter clears it.
     */
    private val feeds = mutableListOf<FeedItem>()
    private var noMore = false

    private val feedsState = MutableStateFlow(PagedResult<FeedItem>())
    val feedsFlow: StateFlow<PagedResult<FeedItem>> = feedsState

    /**
     * One inserter is kept for all pages so ad positions carry on between loads; it is reset by
     * applyFilter and after filling a cached page.
     */
    private val pagingAdapter = AdInserter(10, 3, AdTimingUtils.stepRange())
    /**
     * Being lazy, this is evaluated once per view model, so a later subscription change is not
     * picked up.
     */
    private val isAdsDisabled: Boolean by lazy { !SubscriptionManager.isSubscribed() }

    fun updateBoardId(boardId: String) {
        this.boardId = boardId
    }

    fun loadNativeAd(context: Context, lifecycle: Lifecycle) {
        val flow = AdTimingUtils.createAdFlow(AdType.ADMOB_NATIVE_MEDIUM) { NativeAdRenderer(context) }
        pagingAdapter.adSource = LifecycleAdSource(lifecycle, flow)
    }

    fun loadSortFeedsFlow(): Flow<PagedResult<SortedFeedData>> = flow {
        // An empty board id or an exhausted cursor ends the flow at once with NO_MORE, without
        // making a request.
        if (boardId.isEmpty() || noMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }
        emit(PagedResult(null, LoadState.LOADING))

        pagingAdapter.enabled = isAdsDisabled

        // The key combines board, sort and range, so each filter combination caches its own first
        // page.
        val cacheKey = "loadSortFeedsFlow$boardId$sort$range"
        val isFirstPage = nextCursor == null

        if (isFirstPage) {
            // Cache
            val cached: SortedFeedsData? = withContext(Dispatchers.IO) {
                try {
                    val start = SystemClock.uptimeMillis()
                    val cache = Cache.getCache(Cache.Type.RESPONSE).read(cacheKey)
                    val gson = GsonProvider.gson()
                    if (cache == null) return@withContext null

                    val obj: SortedFeedsData? = gson.fromJson(cache, object : TypeToken<SortedFeedsData>() {}.type)
                    LogTag.debug("Cache") { "loadFromCache ${Cache.Type.RESPONSE} [$cacheKey] cost = ${SystemClock.uptimeMillis() - start}, obj = $obj" }
                    obj
                } catch (e: Throwable) {
                    LogTag.error("Cache", e)
                    null
                }
            }

            if (cached != null) {
                val list = if (reuseFeeds) {
                    cached.results.toMutableList().apply {
                        pagingAdapter.fillAds(this)
                        pagingAdapter.reset()
                    }
                } else {
                    cached.results
                }

                // The network page below is also emitted with reset set for the first page, so it
                // replaces this cached one.
                emit(PagedResult(list, LoadState.NONE, reset = isFirstPage))
                // This uses the cached results without ads, and they are not added to feeds.
                feedsState.value = PagedResult(cached.results)
            }
        }

        val result = repository.loadSortedFeeds(boardId, sort, range, nextCursor ?: "")
        val list = result.data.results
        withContext(Dispatchers.Default) {
            list.forEach {
                it.hotReplies?.forEach { data -> data.preParse() }
            }
        }

        // Returning here leaves the cursor and feeds unchanged, so the next collection retries the
        // same page.
        if (ErrorHandler.check(result.error, showToast = false)) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }

        val cursor = result.data.cursor
        // On the last page, noMore makes later collections stop at the guard, and the state is
        // derived from the whole accumulated list.
        if (cursor.isNoMore) {
            noMore = true
            feeds.addAll(list)
            feedsState.value = PagedResult(feeds.toList())
            emit(PagedResult(list, LoadStateUtils.stateFor(feeds, LoadState.NO_MORE), reset = isFirstPage))
        } else {
            nextCursor = cursor.nextCursor
            val ret = if (reuseFeeds) {
                list.toMutableList().apply(pagingAdapter::fillAds)
            } else {
                list
            }
            feeds += ret
            // An empty page that is not the last emits REQUEST_NEXT so the collector can ask for
            // the following page.
            emit(PagedResult(ret, if (list.isNotEmpty()) LoadState.SUCCESS else LoadState.REQUEST_NEXT, reset = isFirstPage))
            feedsState.value = PagedResult(feeds.toList())
        }

        // Cache first page
        if (isFirstPage && list.isNotEmpty()) {
            Cache.storeToCache(result.data, Cache.Type.RESPONSE, cacheKey)
        }
    }.catch {
        LogTag.error(TAG, it)
        emit(PagedResult(null, LoadState.ERROR))
    }

    /**
     * Clears the paging state but keeps the board id; it does not stop a flow already being
     * collected.
     */
    fun applyFilter(sort: String, range: String) {
        this.sort = sort
        this.nextCursor = null
        this.range = range
        this.feeds.clear()
        pagingAdapter.reset()
        noMore = false
    }
}
