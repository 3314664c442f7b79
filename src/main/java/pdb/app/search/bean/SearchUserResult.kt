/*
 * Top-level search reply wrapping the user data and an error object.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class SearchUserResult(
    val data: SearchUserData,
    val error: Error = Error()
)
