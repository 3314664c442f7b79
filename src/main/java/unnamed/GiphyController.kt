/*
 * Drives a GIF picker list that shows trending or greeting GIFs when no keyword is set, and
 * keyword search results otherwise. requestQuery and confirmQuery push requests into a one-slot
 * shared flow. A pipeline launched in init debounces each request, searches, and hands results to
 * the adapter. currentKeyword is shared by every path and lets stale results be dropped once the
 * keyword changes. onShow loads trending and sets the list's visibility.
 */
package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.common.giphy.GiphyItem
import pdb.app.common.giphy.GiphyPickerAdapter
import pdb.app.network.ResultCursor

class GiphyController(
    private val lifecycleOwner: LifecycleOwner,
    private val giphyLoader: GiphyLoader,
    private val gifList: RecyclerView,
    private val gifAdapter: GiphyPickerAdapter,
    val entrance: Entrance,
) {

    interface Entrance {
        fun isEnabled(): Boolean
    }

    data class QueryRequest(
        val keyword: String,
        val isConfirm: Boolean,
    )

    var querying = false
        private set
    private var initialized = false

    private val lifecycleScope = lifecycleOwner.lifecycleScope
    /**
     * One replayed slot plus one extra buffer slot with DROP_OLDEST, so tryEmit never fails and a
     * slow collector skips older requests instead of queueing them.
     */
    private val queryChannel = MutableSharedFlow<QueryRequest>(1, 1, BufferOverflow.DROP_OLDEST)
    private val trendingItems = arrayListOf<GiphyItem>()
    private val queryResults = arrayListOf<GiphyItem>()
    private val pendingResults = arrayListOf<GiphyItem>()
    private var currentKeyword: String = ""

    var queryEnabled = true

    init {
        gifList.visibility = View.GONE
        lifecycleScope.launch {
            // Data-class equality covers both fields, so typing "cat" and then confirming "cat"
            // still passes, while an identical repeated request is skipped.
            queryChannel.distinctUntilChanged()
                .onEach {
                    // Set before the debounce, so a newer keyword is already visible to the result
                    // filter below while an older search is still running.
                    currentKeyword = it.keyword
                    // Clearing the keyword restores trending right away. The filter below then
                    // drops the empty request, so no search runs.
                    if (it.keyword.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            gifAdapter.submitItems(trendingItems.toList())
                        }
                    }
                    pendingResults.clear()
                }
                // confirmed queries are sent right away, typed ones wait a second
                .debounce { if (it.isConfirm) 0L else 1000L }
                .filter { entrance.isEnabled() && it.keyword.trim().isNotEmpty() }
                .transformLatest {
                    querying = false
                    // transformLatest cancels the previous search when a new request gets through.
                    // If "cat" results arrive after currentKeyword became "cats", the inner filter
                    // drops them.
                    emitAll(giphyLoader.searchGifFlow(it.keyword)
                        .filterNotNull()
                        .filter { _ ->
                            currentKeyword == it.keyword
                        }
                        .catchAndLog())
                }
                .catchAndLog()
                .collectLatest {
                    pendingResults.clear()
                    // A null result list becomes empty, which clears the adapter.
                    pendingResults.addAll(it.data.result ?: emptyList())
                    withContext(Dispatchers.Main) {
                        gifAdapter.submitItems(pendingResults.toList())
                    }
                }
        }
    }

    fun hideGifList() {
        gifList.visibility = View.GONE
    }

    fun isShowing(): Boolean = gifList.visibility == View.VISIBLE

    /** The keyword of the last query. */
    fun currentQuery(): String = currentKeyword

    fun initQuery() {
        querying = true
        lifecycleScope.launch {
            val localResult = giphyLoader.greetingGif()

            // Greeting GIFs show only while the entrance is disabled, the reverse of loadTrending.
            // This keeps the two sources from overwriting each other.
            localResult.filter {
                queryEnabled && currentKeyword.isEmpty() && !entrance.isEnabled()
            }.collectLatest {
                queryResults.clear()
                queryResults.addAll(it.data.result ?: emptyList())
                gifAdapter.submitItems(queryResults.toList())
                gifList.visibility = View.VISIBLE
                querying = true
            }
        }
    }

    fun loadTrending() {
        // Trending loads at most once after it yields items. An empty result leaves the list
        // empty, so a later call retries.
        if (trendingItems.isNotEmpty()) return
        querying = false

        lifecycleScope.launch {
            // The cached response is emitted first and the network response second, so the cached
            // list is shown and then replaced.
            flow {
                val cache =
                    Cache.loadFromCache<ResultCursor<List<GiphyItem>>>(
                        Cache.Type.RESPONSE,
                        "giphyTrending",
                        withLRU = true
                    )
                if (cache != null) emit(cache)
                val result =
                    withContext(Dispatchers.IO) { giphyLoader.loadTrending() }
                ErrorHandler.report(result.error, false)
                emit(result)

                Cache.storeToCache(result, Cache.Type.RESPONSE, "giphyTrending")
            }
                .filterNotNull()
                .filter {
                    // Checked per emission, so trending that arrives after the user typed a
                    // keyword does not overwrite search results.
                    entrance.isEnabled() && currentKeyword.isEmpty()
                }
                .collectLatest {
                    trendingItems.clear()
                    trendingItems.addAll(it.data.result.orEmpty())
                    gifAdapter.submitItems(trendingItems.toList())
                    gifList.visibility = View.VISIBLE
                }
        }
    }

    fun onShow() {
        if (entrance.isEnabled()) {
            loadTrending()
            gifList.visibility = View.VISIBLE
        } else {
            gifList.visibility = View.GONE
        }
        // Set here but not read by any code shown.
        initialized = true
    }

    fun requestQuery(keyword: String) {
        // Requests are ignored while the entrance is disabled or queryEnabled is false. Typed
        // requests wait 1000 ms in the debounce.
        if (entrance.isEnabled() && queryEnabled) queryChannel.tryEmit(QueryRequest(keyword, false))
    }

    fun confirmQuery(keyword: String) {
        // isConfirm makes the debounce delay 0, so the search starts without the typing wait.
        if (entrance.isEnabled() && queryEnabled) queryChannel.tryEmit(QueryRequest(keyword, true))
    }

}
