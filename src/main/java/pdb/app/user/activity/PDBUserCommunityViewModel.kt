/*
 * Pages the boards of a given user by cursor and exposes the total count and the accumulated board
 * list as state flows. Each collection of loadBoardsFlow emits LOADING and then fetches one page.
 * On an error it emits ERROR and leaves the cursor and end flag unchanged. On success it takes the
 * total from the first page and sets isSystem on the current user's own boards. It then appends
 * the page to boards and emits just that page. clearBoards empties the list and drops the cursor.
 */
package pdb.app.user.activity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.repo.board.Board
import unnamed.BoardApi
import unnamed.BoardItem
import unnamed.ErrorHandler
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.cursorState

class PDBUserCommunityViewModel : UserViewModel() {

    private var nextCursor: String? = null
    private var hasNoMore: Boolean = false

    private val boardApi: BoardApi by lazy {
        LanguageConstants.retrofit.create(
            BoardApi::class.java
        )
    }

    private val totalCountState = MutableStateFlow<Int?>(null)
    val totalCount: StateFlow<Int?> = totalCountState


    private val boards:ArrayList<BoardItem> = arrayListOf()
    private val boardsState = MutableStateFlow<List<BoardItem>>(emptyList())
    val boardsFlow: StateFlow<List<BoardItem>> = boardsState


    fun loadBoardsFlow(userId:String): Flow<PagedResult<Board>> = flow {

        if (hasNoMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }


        val isSelf =UserContext.isCurrentUser(userId)

        emit(PagedResult(null, LoadState.LOADING))

        val fetchResult = boardApi.fetchBoards(
            userId = userId,
            cursor = nextCursor
        )
        // Returning before hasNoMore and nextCursor are written means a later collection requests
        // the same page again.
        if (ErrorHandler.check(fetchResult.error, showToast = false)) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }


        hasNoMore = fetchResult.data.cursor.isNoMore

        // 只第一次需要
        if (nextCursor == null) {
            // The first page is recognised by the still-null cursor, which is why nextCursor is
            // assigned only further down.
            totalCountState.value = fetchResult.data.total
        }

        var result = fetchResult.data.result ?: emptyList()

        // On one's own profile every board gets the flag set
        if(isSelf){
            result = result.map { board -> board.copy(isSystem = isSelf) }
        }

        boards.addAll(result)
        // Publishes a copy, so later appends to boards do not alter a list that collectors already
        // hold.
        boardsState.value = boards.toList()
        nextCursor = fetchResult.data.cursor.nextCursor

        emit(
            PagedResult(
                result,
                cursorState(fetchResult, boards),
            )
        )



    }


    fun clearBoards() {
        boards.clear()
        nextCursor = null
    }


}
