/*
 * Wraps hot-word Data together with an Error object in one response.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class HotWordResult(
    val data: Data,
    val error: Error
)
