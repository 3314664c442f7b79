/*
 * Declares Retrofit suspend calls for single profiles (by profile id), for profile lists (by
 * subcategory id), and for a user's saved profiles and saved lists. Most answers come wrapped in
 * Result; getDetail returns ProfileDetailResult directly and saveProfileToCollection returns
 * NoDataResult. Paged calls take a nullable nextCursor that Retrofit drops when it is null.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.collections.ProfileID
import pdb.app.repo.profile.ProfileCastsData
import pdb.app.repo.profile.ProfileCrewData
import pdb.app.repo.profile.ProfileDetailResult
import pdb.app.repo.profile.ProfileListData
import pdb.app.repo.profile.ProfileTabOrderData
import pdb.app.repo.profile.RelatedProfileData
import pdb.app.repo.profile.SavedProfileListData
import pdb.app.repo.profile.SubCategoryData
import pdb.app.repo.profile.UserSavedProfileData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Profiles and profile lists (subcategories): detail, related, crews and casts, tab order, the
 * lists' profiles, and what users saved.
 */
interface ProfileApi {
    /**
     * The only call here that returns its own result type rather than a Result wrapper.
     */
    @GET("/api/v2/profiles/{id}")
    suspend fun getDetail(@Path("id") id: String): ProfileDetailResult

    @GET("/api/v2/profiles/{id}/related")
    suspend fun getRelated(@Path("id") id: String): Result<RelatedProfileData>

    @GET("/api/v2/profiles/{id}/tabs_order")
    suspend fun getTabOrder(@Path("id") id: String): Result<ProfileTabOrderData>

    @GET("/api/v2/subcategories/{id}")
    suspend fun getSubCategory(@Path("id") id: String): Result<SubCategoryData>

    @GET("/api/v2/subcategories/{id}/crews")
    suspend fun getCrew(@Path("id") id: String): Result<ProfileCrewData>

    /**
     * filterId, filter and limit are always sent. Only nextCursor may be null, and a null value is
     * left out.
     */
    @GET("/api/v2/subcategories/{id}/casts")
    suspend fun getProfileCasts(
        @Path("id") id: String,
        @Query("filterId") filterId: String,
        @Query("filter") filter: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("limit") limit: Int,
    ): Result<ProfileCastsData>

    /**
     * Here filter is nullable and is dropped when null, unlike getProfileCasts, where it is
     * required.
     */
    @GET("/api/v2/subcategories/{id}/profiles")
    suspend fun getProfileList(
        @Path("id") id: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("sort") sort: String,
        @Query("filter") filter: String?,
        @Query("limit") limit: Int,
    ): Result<ProfileListData>

    /**
     * Reads the saved subcategories (profile lists), not single profiles, which come from
     * getUserSavedProfiles.
     */
    @GET("/api/v2/users/{userId}/saved/subcategories")
    suspend fun getSavedProfiles(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<SavedProfileListData>

    @GET("/api/v2/users/{userId}/saved/profiles")
    suspend fun getUserSavedProfiles(
        @Path("userId") userId: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<UserSavedProfileData>

    /**
     * The ProfileID goes as the JSON body through the Retrofit converter, not in the path.
     */
    @POST("/api/v2/users/{userId}/saved/profiles")
    suspend fun saveProfileToCollection(@Path("userId") userId: String, @Body profileId: ProfileID): NoDataResult
}
