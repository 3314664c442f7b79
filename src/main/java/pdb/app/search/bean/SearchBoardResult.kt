/*
 * Pairs SearchBoardData with an Error; Kotlin callers may omit error, which then defaults to
 * Error().
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class SearchBoardResult(
    val data: SearchBoardData,
    val error: Error = Error()
)
