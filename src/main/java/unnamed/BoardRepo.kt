package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.common.Cache
import pdb.app.network.Result
import pdb.app.network.bean.ID
import pdb.app.repo.board.BasicBoardData
import pdb.app.repo.board.BasicBoardInfoResult
import pdb.app.repo.board.BoardDetailResult
import pdb.app.repo.board.BoardJoinMessage
import pdb.app.repo.board.BoardSourceReqBody
import pdb.app.repo.board.JoinBoardInfo
import pdb.app.repo.board.JoinBoardResult
import unnamed.CommunityRepo
import pdb.app.repo.community.SortedFeedsData
import pdb.app.repo.post.CanMakePostData

/**
 * boardState holds the basic board for observers, filled from the disk cache first and then from
 * the network.
 */
class BoardRepo {

    val tag: String by lazy {
        javaClass.simpleName
    }

    val boardApi: BoardApi by lazy {
        ApiClient.retrofit().create(BoardApi::class.java)
    }

    val postApi: PostApi by lazy {
        ApiClient.retrofit().create(PostApi::class.java)
    }

    private val feedRepo = CommunityRepo()

    /**
     * Starts with null data, so the first loadBasicBoard reads the cache.
     */
    private val boardState: MutableStateFlow<ResultState<BasicBoardData>> = MutableStateFlow(ResultState<BasicBoardData>(null))

    val boardStateFlow: StateFlow<ResultState<BasicBoardData>> = boardState

    suspend fun canMakePost(boardId: String): pdb.app.network.Result<CanMakePostData> {
        return postApi.canMakePost(boardId)
    }

    suspend fun createBoard(name: String, source: String): Result<ID> {
        return boardApi.createBoard(BoardSourceReqBody(name, source))
    }

    suspend fun getBoardDetail(boardId: String): BoardDetailResult {
        return boardApi.getBoardDetail(boardId)
    }

    suspend fun getBasicBoardInfo(boardId: String): BasicBoardInfoResult {
        return boardApi.getBasicBoardInfo(boardId)
    }

    suspend fun getJoinBoardInfo(boardId: String): Result<JoinBoardInfo> {
        return boardApi.getJoinBoardInfo(boardId)
    }

    suspend fun joinBoard(boardId: String, message: String?): JoinBoardResult {
        // A null message is sent as an empty string.
        return boardApi.joinBoard(boardId, BoardJoinMessage(message.orEmpty()))
    }

    suspend fun loadBasicBoard(boardId: String) {
        // Per-board cache file; the same key is read and written below.
        val cacheKey = "board_basic_$boardId"
        try {
            // Loading state and the cache read happen only while nothing is shown, so a refresh
            // keeps current data visible.
            if (boardState.value.data == null) {
                boardState.value = ResultState.loadingState()
                val emptyStateData: BasicBoardData? = Cache.loadFromCache<BasicBoardData>(
                    type = Cache.Type.RESPONSE, filename = cacheKey, withLRU = true
                )
                if (emptyStateData != null) {
                    boardState.value = ResultState.successState(emptyStateData)
                }
            }

            val result = boardApi.getBasicBoardInfo(boardId)
            // On an API error existing data stays; error state is set only when there is nothing
            // to show.
            if (result.error.hasError(true)) {
                if (boardState.value.data == null)
                    boardState.value = ResultState.errorState()
                return
            }
            val board = result.data.board
            boardState.value = ResultState.successState(board)
            // Written after the state update, so a failing write lands in the catch with the new
            // data already shown.
            Cache.storeToCache(
                board, Cache.Type.RESPONSE, cacheKey
            )
        } catch (e: Throwable) {
            AppLogger.error(tag, e)
            if (boardState.value.data == null)
                boardState.value = ResultState.errorState()
        }
    }

    suspend fun loadSortedFeeds(
        boardId: String, orderType: String, feedType: String, afterKey: String, limit: Int = 10
    ): pdb.app.network.Result<SortedFeedsData> {
        return feedRepo.searchSortedFeeds(
            boardId = boardId,
            sort = orderType,
            modifiedSince = feedType,
            pageCursor = afterKey,
            limit = limit
        )
    }

    fun updateJoinState(joinState: Int) {
        // Does nothing before a board is loaded; the changed data is then emitted again as
        // success.
        val data = boardState.value.data ?: return
        data.updateJoinState(joinState)
        boardState.value = ResultState.successState(data)
    }

}
