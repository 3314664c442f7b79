package unnamed

import pdb.app.network.Result
import pdb.app.repo.common.ResourceData
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Looks a shared or linked item up by kind and id: found, and the profile or board it lives on.
 */
interface ResourceApi {
    @GET("/api/v2/resources/{type}/{id}")
    suspend fun getResource(@Path("type") type: String, @Path("id") id: String): Result<ResourceData>

    @GET("/api/v2/resources/{type}/{id}")
    suspend fun fetchResource(@Path("type") type: String, @Path("id") id: String): Result<ResourceData>
}
