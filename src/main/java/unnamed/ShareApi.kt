package unnamed

import pdb.app.network.Result
import pdb.app.repo.share.ShareLinkData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Share links for users, profiles, lists and boards.
 */
interface ShareApi {
    @GET("/api/v2/share_links")
    suspend fun getShareLink(@Query("type") type: String, @Query("id") id: String): Result<ShareLinkData>

    @GET("/api/v2/share_links")
    suspend fun fetchShareLink(@Query("type") type: String, @Query("id") id: String): Result<ShareLinkData>
}

/** The profile page fetches share links under this name. */
typealias ShareLinkApi = ShareApi
