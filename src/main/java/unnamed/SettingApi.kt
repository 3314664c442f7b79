package unnamed

import pdb.app.network.bean.EnableBody
import pdb.app.network.bean.NoDataResult
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * App settings kept on the server: whether IRL stories are on.
 */
interface SettingApi {
    @PUT("/api/v2/users/{userId}/irl/enable")
    suspend fun setIrlEnable(@Path("userId") userId: String, @Body body: EnableBody): NoDataResult
}
