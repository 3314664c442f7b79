/*
 * Groups top-search profiles and top-search subcategories as two separate lists.
 */
package pdb.app.search.bean

import androidx.annotation.Keep

@Keep
data class TopSearchData(
    val profiles: List<TopSearchProfile>,
    val subcategories: List<TopSearchSubcategory>
)
