/*
 * Searches users by keyword on the IO dispatcher, turning the plain search response into a cursor
 * result and calling the paged search only when the plain call throws.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.network.ResultCursor
import pdb.app.network.ResultData
import pdb.app.network.bean.Cursor
import pdb.app.repo.user.User

class MentionLoader {

    private val api by lazy { NetworkClient.retrofit.create(MentionApi::class.java) }

    suspend fun search(keyword: String, nextCursor: String?): ResultCursor<List<User>> = withContext(Dispatchers.IO) {
        // Try the plain search first; on failure fall back to the paged endpoint.
        runCatching {
            // A null cursor is sent as an empty string.
            val result = api.searchUsers(keyword, nextCursor ?: "")
            // The cursor here is fixed as Cursor(0, ""), whatever the server returns.
            ResultCursor(ResultData(0, Cursor(0, ""), result.data), result.error)
        }.onFailure {
            AppLog.error(throwable = it)
        }.getOrNull() ?: api.searchUsersPaged(keyword, nextCursor ?: "")
    }
}
