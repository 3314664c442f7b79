/*
 * One page of TopSearchSubCat results, with a count and a paging cursor.
 */
package pdb.app.search.bean

import androidx.annotation.Keep

import pdb.app.network.bean.Cursor

@Keep
data class TopSearchSubCatData(
    val count: Int,
    val cursor: Cursor,
    val results: List<TopSearchSubCat>,
)
