/*
 * Pages through boards, optionally filtered by a keyword, sharing cursor, keyword and noMore state
 * between queryFlow and the query methods. Each collection of queryFlow fetches one page, adds it
 * to the accumulated boards list, mirrors that list into state and emits only the new page.
 * submitQuery either resets the paging fields at once or sends the query to queryChannel. Queries
 * sent there only take effect once init has started the debounced collector, which then does the
 * same reset.
 */
package pdb.app.profilebase.board

import androidx.lifecycle.launch
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.common.UserViewModel
import pdb.app.repo.board.Board
import unnamed.AppServer
import unnamed.BoardApi
import unnamed.BoardItem
import unnamed.LoadResult
import unnamed.LoadState
import unnamed.Logger
import unnamed.checkFailed
import unnamed.resolveState
import unnamed.toLoadState

class PostToBoardListViewModel : UserViewModel() {
    private val boardApi: BoardApi by lazy {
        AppServer.retrofit().create(BoardApi::class.java)
    }

    private val mutableState = MutableStateFlow(LoadResult<List<BoardItem>>())

    val state: StateFlow<LoadResult<List<BoardItem>>> = mutableState

    private val defaultBoards = arrayListOf<BoardItem>()

    private var nextCursor: String? = null
    private var keyword: String? = null
    private var noMore: Boolean = false
    private val boards = arrayListOf<BoardItem>()

    /**
     * Replay and buffer of one with DROP_OLDEST let tryEmit always succeed, keeping only the
     * latest query until the collector reads it.
     */
    private val queryChannel = MutableSharedFlow<String?>(1, 1, BufferOverflow.DROP_OLDEST)

    fun queryFlow(): Flow<PagedResult<BoardItem>> = flow {
        if (noMore) {
            emit(PagedResult.noMore())
            return@flow
        }
        try {
            emit(PagedResult.loading())
            var cacheName: String? = null
            // Only the first page of an unfiltered list reads the cache; cached boards are
            // published at once with reset = true, and the network page that follows replaces
            // them.
            if (keyword.isNullOrEmpty() && nextCursor == null) {
                val name = "PostToDefaultBoards".also { cacheName = it }
                Cache.loadFromCache<List<Board>>(Cache.Type.RESPONSE, name, true)?.let {
                    val defaultState = LoadState.SUCCESS
                    boards.clear()
                    boards.addAll(it)
                    mutableState.value = LoadResult(
                        boards.toList(),
                        boards.resolveState(defaultState)
                    )
                    emit(PagedResult(items = it, state = boards.resolveState(defaultState), reset = true))
                }
            }
            val response = boardApi.queryBoards(keyword, nextCursor)
            if (response.error.checkFailed(false)) {
                emit(PagedResult.error())
                return@flow
            }
            val list = response.data.result ?: listOf()
            // Only a null keyword refreshes defaultBoards; an empty string does not.
            if (keyword == null) {
                defaultBoards.clear()
                defaultBoards.addAll(list)
            }
            // Read before nextCursor is overwritten, so reset is true only for the first page.
            val reset = (nextCursor == null)
            nextCursor = response.data.cursor.nextCursor
            noMore = response.data.cursor.isNoMore

            // The cache was checked, so the list is cleared to stop cached items from doubling up
            // with the fresh first page.
            if (cacheName != null) {
                boards.clear()
            }
            boards.addAll(list)
            val loadState = response.toLoadState(boards)
            mutableState.value = LoadResult(boards.toList(), loadState)
            emit(PagedResult(items = list, state = loadState, reset = reset))
            // Stores the fresh unfiltered first page under the same name for the next cache read.
            if (cacheName != null) {
                Cache.storeToCache(list, Cache.Type.RESPONSE, cacheName!!, true)
            }
        } catch (t: Throwable) {
            Logger.error(TAG, t)
            emit(PagedResult.error())
        }
    }

    @OptIn(FlowPreview::class)
    fun init(board: BoardItem? = null) {
        launch {
            queryChannel.distinctUntilChanged().debounce(300).collect {
                // A debounced value can equal a keyword already set by submitQuery with actFromNet
                // = false; skipping avoids a second reset.
                if (keyword == it){
                    return@collect
                }
                keyword = it
                nextCursor = null
                noMore = false
                boards.clear()
                // Publishes the reset to collectors of state as an empty list in REQUEST_NEXT
                // state.
                mutableState.value = LoadResult(state = LoadState.REQUEST_NEXT)
            }
        }
    }


    // Returns false only when the query is applied at once and equals the current keyword.
    fun submitQuery(query: String?, actFromNet: Boolean = true): Boolean {
        // This path resets paging fields but leaves state unchanged.
        if (!actFromNet) {
            if (keyword == query) {
                return false
            }
            keyword = query
            nextCursor = null
            noMore = false
            boards.clear()
        } else {
            // Returns true even for an unchanged query; duplicates are dropped by
            // distinctUntilChanged and the keyword check in the collector.
            queryChannel.tryEmit(query)
        }
        return true
    }
}
