package unnamed

import pdb.app.network.Result
import pdb.app.repo.user.OnlineUserDetailData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Users online now around a source (a board, a profile, ...), page by page.
 */
interface OnlineUserApi {
    @GET("/api/v2/online_users")
    suspend fun fetchOnlineUsers(
        @Query("source") source: String,
        @Query("sourceID") sourceId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<OnlineUserDetailData>
}
