/*
 * Wraps a subcategory suggestion page with its Error; neither field has a default.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class SubCatProfileSuggestionResult(
    val data: SubCatProfileSuggestionData,
    val error: Error
)
