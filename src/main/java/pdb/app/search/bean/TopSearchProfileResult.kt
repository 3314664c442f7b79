/*
 * Wraps a profile page; error defaults to a new Error() when it is not passed.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class TopSearchProfileResult(
    val data: TopSearchProfileData,
    val error: Error = Error()
)
