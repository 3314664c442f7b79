/*
 * Response envelope for the data page, with an error that defaults to Error().
 */
package pdb.app.search.bean

import androidx.annotation.Keep

import pdb.app.network.bean.Error

@Keep
data class TopSearchSubCatResult(
    val `data`: TopSearchSubCatData,
    val error: Error = Error(),
)
