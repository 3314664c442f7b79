/*
 * Wraps top-search data together with its Error, both required.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class TopSearchResult(
    val data: TopSearchData,
    val error: Error
)
