/*
 * Loads the explore screen's filter tabs and pages of boards for the chosen tab, and publishes
 * both through StateFlows. init shows tabs from the LRU response cache first, then replaces them
 * with the network result and caches that. onFilterSelected must run before loadBoardFlow has
 * anything to fetch, because an empty filterId makes the flow emit PagedResult.none. Each
 * collection of loadBoardFlow fetches one page, using query as the cursor, adds it to topics and
 * emits only the new items.
 */
package pdb.app.profilebase.board.explore

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.base.ui.*
import pdb.app.common.UserViewModel
import pdb.app.repo.board.Board
import pdb.app.repo.board.BoardType
import unnamed.BoardApi
import unnamed.BoardItem
import unnamed.FilterTab
import unnamed.Logger
import unnamed.NetAPI
import unnamed.ValueState
import unnamed.idleState
import unnamed.isError
import unnamed.resultState
import unnamed.setError
import unnamed.setLoadingIfNoData
import unnamed.setSuccess

class ExploreBoardViewModel : UserViewModel() {

    private val boardApi by lazy {
        NetAPI.retrofit.create(BoardApi::class.java)
    }

    /**
     * Set from the server cursor. Once true, loadBoardFlow emits PagedResult.empty without a
     * request until onFilterSelected clears it.
     */
    private var noMore = false
    /**
     * Next-page cursor returned by the server. Null means the next fetch is the first page.
     */
    private var query: String? = null

    data class TabData(val types: List<FilterTab>, val defaultTopicID: String? = null)

    private val boardTypesMutable = MutableStateFlow<ValueState<TabData>>(ValueState.idleState())
    val boardTypesState: StateFlow<ValueState<TabData>> = boardTypesMutable

    private var filterId = ""

    /**
     * Collects every page fetched for the current filter. boardsState is always set from a copy of
     * it.
     */
    private val topics = mutableListOf<BoardItem>()
    private val boardsMutable = MutableStateFlow<ValueState<List<BoardItem>>>(ValueState.idleState())
    val boardsState: StateFlow<ValueState<List<BoardItem>>> = boardsMutable

    fun init() {
        launch {
            val force = true

            try {
                boardTypesMutable.setLoadingIfNoData()

                val key = "explore_board_types"

                val typesFromCache = Cache.loadFromCache<List<BoardType>>(
                    filename = key,
                    type = Cache.Type.RESPONSE,
                    withLRU = true
                )

                // Cached tabs appear right away but without a default topic ID. The request below
                // still runs and overwrites them on success.
                if (typesFromCache != null) {
                    boardTypesMutable.setSuccess(TabData(typesFromCache.toTabs()))
                }

                val result = boardApi.getBoardTypes(force = force)
                // Returning here skips the cache write, so the previously cached tabs stay in
                // place.
                if (result.error.isError()) {
                    boardTypesMutable.setError()
                    return@launch
                }

                boardTypesMutable.setSuccess(TabData(result.data.boardTypes.toTabs(), result.data.defaultTopic.boardTypeID))

                Cache.storeToCache(result.data.boardTypes, Cache.Type.RESPONSE, key)

            } catch (e: Throwable) {
                boardTypesMutable.setError()
                Logger.error(TAG, e)
            }
        }
    }

    fun loadBoardFlow(): Flow<PagedResult<BoardItem>> {
        return flow {
            if (noMore) {
                emit(PagedResult.empty<BoardItem>())
                return@flow
            }
            if (filterId.isEmpty()) {
                emit(PagedResult.none<BoardItem>())
                return@flow
            }

            emit(PagedResult.loading())
            val key = "explore_boards_with_type_$filterId"
            // Only the first page is read from and written to the cache
            val shouldUseCache = query == null && topics.isEmpty()
            if (shouldUseCache) {
                val typesFromCache = Cache.loadFromCache<List<Board>>(
                    filename = key,
                    type = Cache.Type.RESPONSE,
                    withLRU = true
                )
                // The cached first page goes to boardsState, but the network request still runs
                // and replaces it.
                if (typesFromCache != null) {
                    boardsMutable.setSuccess(typesFromCache)
                    emit(PagedResult.none<BoardItem>())
                }
            }

            val result = NetAPI.retrofit.create(BoardApi::class.java).getBoardsByType(filterId, query)
            if (result.error.isError()) {
                emit(PagedResult.error<BoardItem>())
                return@flow
            }

            // Both values come from the same cursor, so the next collection continues from this
            // page unless noMore stops it.
            noMore = result.data.cursor.isNoMore
            query = result.data.cursor.nextCursor

            // Every fetched item is marked with viewType 1 before it is added.
            val newTopics = result.data.topics.map { it.copy(viewType = 1) }
            topics += newTopics

            // toList() publishes a snapshot, so later additions to topics do not change a list
            // already handed to collectors.
            boardsMutable.value = ValueState(topics.toList(), resultState(result, topics))
            emit(PagedResult(newTopics, resultState(result, topics)))

            // shouldUseCache was computed before the fetch. So only the first page is stored,
            // under the key for this filter.
            if (shouldUseCache) {
                Cache.storeToCache(topics, Cache.Type.RESPONSE, key)
            }
        }
    }

    /**
     * Resets paging so the next loadBoardFlow starts from the first page of the new filter. That
     * first page can then use the cache again.
     */
    fun onFilterSelected(filterTab: FilterTab) {
        filterId = filterTab.id()
        noMore = false
        topics.clear()
        query = null
    }

    data class BoardTypeTab(private val id: String, private val name: String) : FilterTab {
        override fun id() = id
        override fun name() = name
    }

    /**
     * Keeps only each board type's id and name as a filter tab.
     */
    private fun List<BoardType>.toTabs() = map { BoardTypeTab(it.id, it.name) }
}
