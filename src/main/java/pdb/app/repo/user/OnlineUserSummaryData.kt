/*
 * Summarizes online users of one type, with a total count and a list of users.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class OnlineUserSummaryData(
    val behaviors: List<Any>?,
    val total: Int,
    val type: String,
    val users: List<User>
)
