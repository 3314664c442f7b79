package unnamed

import pdb.app.network.bean.NoDataResult
import retrofit2.http.DELETE

/**
 * The signed-in account: logging out ends the session on the server.
 */
interface AccountApi {
    @DELETE("/api/v2/user/logout")
    suspend fun logout(): NoDataResult
}
