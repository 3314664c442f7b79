package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pdb.app.network.IRLSettings
import pdb.app.network.Result
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * IRL stories settings of a user.
 */
interface IRLAPI {
    @GET("/api/v2/users/{userId}/irl/settings")
    suspend fun getIrlSettings(@Path("userId") userId: String): Result<IRLSettings>
}

/** The user's IRL settings as one value; an error reply fails the flow. */
fun IRLAPI.irlSettings(userId: String): Flow<IRLSettings> = flow {
    getIrlSettings(userId).run {
        error.handle(false)
        emit(data)
    }
}
