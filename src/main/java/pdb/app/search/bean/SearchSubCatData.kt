/*
 * Holds one page of subcategory results with its total count and its paging cursor.
 */
package pdb.app.search.bean

import androidx.annotation.Keep

import pdb.app.network.bean.Cursor

@Keep
data class SearchSubCatData(
    val count: Int,
    val cursor: Cursor,
    val results: List<SearchSubCat>
)
