/*
 * Declares a Retrofit service whose one suspending call reads a user's settings by user id.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.repo.user.UserSettingData
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The user's push notification switches.
 */
interface UserSettingApi {
    /**
     * Retrofit puts userId into the {userId} path segment of the request URL.
     */
    @GET("/api/v2/users/{userId}/settings")
    suspend fun fetchSettings(@Path("userId") userId: String): Result<UserSettingData>
}
