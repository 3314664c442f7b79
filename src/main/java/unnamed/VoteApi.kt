package unnamed

import pdb.app.network.bean.NoDataResult
import pdb.app.repo.analysis.VoteReqBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A user's own typing vote (the planet picked in onboarding).
 */
interface VoteApi {
    @POST("/api/v2/users/{userId}/typings")
    suspend fun vote(@Path("userId") userId: String, @Body body: VoteReqBody): NoDataResult
}
