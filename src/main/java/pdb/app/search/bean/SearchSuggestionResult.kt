/*
 * Wraps suggestion data with an error that defaults to Error() when it is not given.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class SearchSuggestionResult(
        val data: SuggestionData,
        val error: Error = Error()
)
