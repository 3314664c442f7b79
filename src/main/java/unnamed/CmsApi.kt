package unnamed

import pdb.app.network.CMSBanner
import pdb.app.network.CMSErrorData
import pdb.app.network.Result
import pdb.app.network.UserConfigs
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Content the app is configured with remotely: the global banner, configs and error wordings.
 */
interface CmsApi {
    @GET("/api/v2/cms/banner")
    suspend fun getBanner(): Result<CMSBanner>

    @GET("/api/v2/cms/configs")
    suspend fun getConfigs(@Query("key") key: String): Result<UserConfigs>

    @GET("/api/v2/cms/wordings")
    suspend fun getWordings(@Query("hint") hint: String): Result<CMSErrorData>

    companion object {
        /** The CMS is served by the API host. */
        fun baseUrl(): String = LanguageConstants.baseUrl.trimEnd('/')
    }
}
