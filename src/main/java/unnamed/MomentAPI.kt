package unnamed

import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.user.Moment
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A user's moments (posts, analyses and saves shown on the user page). Kept apart from [UserAPI]
 * because moments carry the post models.
 */
interface MomentAPI {
    @GET("/api/v2/users/{userId}/moments")
    suspend fun moments(@Path("userId") userId: String, @Query("nextCursor") nextCursor: String?): ResultCursor<List<Moment>>

    @DELETE("/api/v2/users/{userId}/moments/{momentId}")
    suspend fun deleteMoment(@Path("userId") userId: String, @Path("momentId") momentId: String): NoDataResult
}
