/*
 * Holds a list of Board search results, a count and a Cursor.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.repo.board.Board

@Keep
data class SearchBoardData(
    val count: Int,
    val cursor: Cursor,
    val results: List<Board>
)
