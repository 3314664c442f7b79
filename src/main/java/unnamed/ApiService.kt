/*
 * Declares Retrofit suspend endpoints whose responses come back in the app's result wrappers; the
 * two submit calls return a NoDataResult because they carry no payload.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.network.ws.WSToken
import pdb.app.onboarding.api.CategoryIDSBody
import pdb.app.onboarding.api.SubcategoryIDSBody
import pdb.app.repo.profile.Subcategory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * General calls: the web socket token, and the interests picked in onboarding.
 */
interface ApiService {
    @GET("/api/v2/ws/token")
    suspend fun token(): Result<WSToken>

    /**
     * Subcategories are searched with a POST body of category ids rather than query parameters,
     * using the same body type as submitCategories; the result is a cursor list.
     */
    @POST("/api/v2/onboarding/subcategories/search")
    suspend fun fetchSubcategories(@Body body: CategoryIDSBody): ResultCursor<List<Subcategory>>

    @POST("/api/v2/onboarding/categories")
    suspend fun submitCategories(@Body body: CategoryIDSBody): NoDataResult

    @POST("/api/v2/onboarding/subcategories")
    suspend fun submitSubcategories(@Body body: SubcategoryIDSBody): NoDataResult
}
