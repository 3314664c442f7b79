/*
 * Search response payload: total count, paging cursor and matched users.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor

@Keep
data class SearchUserData(
    val count: Int,
    val cursor: Cursor,
    val results: List<SearchUser>
)
