/*
 * Holds a list of SearchProfile results, a count and a Cursor.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor

@Keep
data class SearchProfileData(
    val count: Int,
    val cursor: Cursor,
    val results: List<SearchProfile>
)
