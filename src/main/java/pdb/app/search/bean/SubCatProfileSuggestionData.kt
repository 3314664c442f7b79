/*
 * Holds one page of subcategory profile suggestions: a total count, a paging cursor and the items.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor

@Keep
data class SubCatProfileSuggestionData(
    val count: Int,
    val cursor: Cursor,
    val result: List<SubCatProfileSuggestion>
)
