/*
 * Declares a Retrofit service for user endpoints and wraps several of its GET calls in cold Flows.
 * Most wrappers first read a copy from `Cache`, then call the network, emit the response and write
 * it back under the same filename. `distinctUntilChanged` drops the fresh value when it equals the
 * cached one, so collectors are not updated twice with the same data. `userConfigs` also pushes
 * the selected main tab into `ConfigManager`. `OnlineSource` supplies the query key for the
 * online-summary call, and the type aliases only give the service and enum other names.
 */
package unnamed

import pdb.app.repo.user.UserRelation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.network.UserConfigs
import pdb.app.repo.user.Interest
import pdb.app.repo.user.OnlineUserSummaryData
import pdb.app.repo.user.UserDivisionData
import pdb.app.repo.user.UserSimilarRolesData
import pdb.app.network.Result
import pdb.app.network.ResultData
import pdb.app.repo.user.UserData
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import pdb.app.network.ResultCursor
import pdb.app.network.ShownBody
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.user.BirthYear
import pdb.app.repo.user.BlockRelationData
import pdb.app.repo.user.DivisionIDBody
import pdb.app.repo.user.FeelingStatus
import pdb.app.repo.user.FeelingStatusData
import pdb.app.repo.user.GenderBody
import pdb.app.repo.user.GenderStatusData
import pdb.app.repo.user.InstitutionBody
import pdb.app.repo.user.InstitutionData
import pdb.app.repo.user.PronounBody
import pdb.app.repo.user.RegionShowBody
import pdb.app.repo.user.User
import pdb.app.repo.user.UserId
import pdb.app.repo.user.UserPageInfo
import pdb.app.repo.user.UserRegionData
import pdb.app.repo.user.UserSettings
import pdb.app.repo.user.Visitor
import pdb.app.repo.user.WorkBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT

// Each cached flow emits the stored copy first (if any), then the fresh network data, and stores it.
suspend fun UserAPI.userConfigs(
    userId: String
): Flow<UserConfigs> = flow {
    // The filename includes the user id, so each user's configs get their own cache entry. A null
    // result, meaning nothing is cached, skips the first emit, and the flow then yields only the
    // network value.
    Cache.loadFromCache<UserConfigs>(
        type = Cache.Type.RESPONSE,
        filename = "pdbUserConfigs$userId",
        withLRU = true
    )?.let { emit(it) }
    // `run` puts `error` and `data` from the `Result` in scope. `error.handle(false)` runs before
    // anything is emitted or stored, so whatever it does with a failed response happens first.
    getUserConfigs(userId).run {
        error.handle(false)
        // The tab id is written only when the server sends one. A null `selectedMainTab` leaves
        // the earlier `MainTabID` setting in place.
        data.selectedMainTab?.let {
            ConfigManager.set("MainTabID", it)
        }
        // The value is emitted before it is written to disk, and it uses the same filename as the
        // load above. The next collection of this flow therefore starts from this response.
        emit(data)
        Cache.storeToCache(data, Cache.Type.RESPONSE, "pdbUserConfigs$userId")
    }
}.distinctUntilChanged()

/**
 * This flow has no cache step and emits exactly once per collection. `source.key` is what goes
 * into the `source` query, and `handle()` is called without the `false` that the cached flows
 * pass.
 */
suspend fun UserAPI.getOnlineSummaryFlow(
    source: OnlineSource,
    sourceID: String,
): Flow<OnlineUserSummaryData> = flow {
    getOnlineSummaryUsers(source.key, sourceID).run {
        error.handle()
        emit(data)
    }
}

suspend fun UserAPI.getSimilarRolesFlow(
    userId: String
): Flow<UserSimilarRolesData> = flow {
    // This follows the same load, fetch, emit and store order as `userConfigs`, with the cache
    // entry keyed by the viewed user only.
    Cache.loadFromCache<UserSimilarRolesData>(
        type = Cache.Type.RESPONSE,
        filename = "SimilarRoles$userId",
        withLRU = true
    )?.let { emit(it) }
    getSimilarRoles(userId).run {
        error.handle(false)
        emit(data)
        Cache.storeToCache(data, Cache.Type.RESPONSE, "SimilarRoles$userId")
    }
}.distinctUntilChanged()

suspend fun UserAPI.getUserDivisionsFlow(
    userId: String,
): Flow<UserDivisionData> = flow {
    // This uses the same cached pattern, keyed by user id under an `UserDivisions` prefix.
    Cache.loadFromCache<UserDivisionData>(
        type = Cache.Type.RESPONSE,
        filename = "UserDivisions$userId",
        withLRU = true
    )?.let { emit(it) }
    getUserDivisions(userId).run {
        error.handle(false)
        emit(data)
        Cache.storeToCache(data, Cache.Type.RESPONSE, "UserDivisions$userId")
    }
}.distinctUntilChanged()

/**
 * `myUid` takes part only in the cache filename. The same viewed user's interests are cached
 * separately for each signed-in viewer, while the request itself sends only `userId`.
 */
suspend fun UserAPI.getUserInterestFlow(
    myUid: String,
    userId: String
): Flow<List<Interest>> = flow {
    Cache.loadFromCache<List<Interest>>(
        type = Cache.Type.RESPONSE,
        filename = "userInterest$myUid$userId",
        withLRU = true
    )?.let { emit(it) }
    // The response wraps the list in `ResultData`, and only its `result` is kept. A null `result`
    // becomes an empty list, so the flow emits and caches `emptyList()`. If the cached copy was
    // also empty, `distinctUntilChanged` suppresses that second emission.
    getUserInterest(userId)
        .run {
            error.handle(false)
            data.result
                .orEmpty()
        }
        .let { data ->
            emit(data)
            // The unwrapped list is stored, not the whole response, which matches the
            // `List<Interest>` type read back at the top of this flow.
            Cache.storeToCache(data, Cache.Type.RESPONSE, "userInterest$myUid$userId")
        }
}.distinctUntilChanged()

/**
 * Users: info and configs, profile settings (region, age, gender, pronouns, work, institution,
 * feeling), followers, visitors, moments, blocking, and the cached flows above.
 */
interface UserAPI {
    // Every endpoint takes the user id as a `@Path` segment, which Retrofit URL-encodes because
    // `encoded` is left at false.
    @GET("/api/v2/users/{userId}")
    suspend fun getUserInfo(@Path("userId") userId: String): Result<UserData>

    @GET("/api/v2/users/{userId}/configs")
    suspend fun getUserConfigs(@Path("userId") userId: String): Result<UserConfigs>

    @GET("/api/v2/online_users/summary")
    suspend fun getOnlineSummaryUsers(
        @Query("source") source: String,
        @Query("sourceID") sourceID: String,
    ): Result<OnlineUserSummaryData>

    @GET("/api/v2/users/{userId}/similar_roles")
    suspend fun getSimilarRoles(@Path("userId") userId: String): Result<UserSimilarRolesData>

    @GET("/api/v2/users/{userId}/divisions")
    suspend fun getUserDivisions(@Path("userId") userId: String): Result<UserDivisionData>

    @GET("/api/v2/users/{userId}/interests")
    suspend fun getUserInterest(@Path("userId") userId: String): Result<ResultData<List<Interest>>>

    @GET("/api/v2/users/{userId}/pages")
    suspend fun userPages(@Path("userId") userId: String): Result<List<pdb.app.repo.user.Activity>>

    // The cursor is null for the first page. Retrofit leaves a null `@Query` out of the URL, so
    // the server sees no `nextCursor` at all.
    @GET("/api/v2/users/{userId}/visitors")
    suspend fun fetchVisitUsers(
        @Path("userId") userId: String,
        @Query("nextCursor") cursor: String?,
    ): ResultCursor<List<Visitor>>

    // Both `nextCursor` and `query` may be null, and each null is dropped from the URL. A null
    // query lists followers without filtering.
    @GET("/api/v2/users/{userId}/followers")
    suspend fun searchFollowers(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("query") query: String?,
    ): ResultCursor<List<User>>

    // This mirrors `searchFollowers` on the `following` path, with the same null handling for
    // cursor and query.
    @GET("/api/v2/users/{userId}/following")
    suspend fun searchFollowing(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("query") query: String?,
    ): ResultCursor<List<User>>

    // The feeling status is sent to the `relationship_status` path and comes back as
    // `FeelingStatusData`.
    @PUT("/api/v2/users/{userId}/relationship_status")
    suspend fun updateFeeling(@Path("userId") userId: String, @Body status: FeelingStatus): Result<FeelingStatusData>

    @PUT("/api/v2/users/{userId}/birthYear")
    suspend fun updateBirthYear(@Path("userId") userId: String, @Body body: BirthYear): NoDataResult

    @PUT("/api/v2/users/{userId}/language")
    suspend fun updateLanguage(@Path("userId") userId: String, @Body body: LanguageBody): NoDataResult

    @PUT("/api/v2/users/{userId}/gender")
    suspend fun updateGender(@Path("userId") userId: String, @Body body: GenderBody): Result<GenderStatusData>

    @PUT("/api/v2/users/{userId}/pronouns")
    suspend fun updatePronoun(@Path("userId") userId: String, @Body body: PronounBody): Result<GenderStatusData>

    @GET("/api/v2/users/{userId}/works")
    suspend fun getUserWorks(@Path("userId") userId: String): Result<WorkBody>

    // `updateWork` and `setWork` PUT to the same path. This one sends a `WorkBody` as the request
    // body, and the server returns the resulting `WorkBody`.
    @PUT("/api/v2/users/{userId}/works")
    suspend fun updateWork(@Path("userId") userId: String, @Body body: WorkBody): Result<WorkBody>

    // Here job and company travel as query parameters instead of a body. A null for either is left
    // out of the URL.
    @PUT("/api/v2/users/{userId}/works")
    suspend fun setWork(
        @Path("userId") userId: String,
        @Query("job") job: String?,
        @Query("company") company: String?,
    ): Result<WorkBody>

    @GET("/api/v2/users/{userId}/institution")
    suspend fun getUserInstitution(@Path("userId") userId: String): Result<InstitutionData>

    // `updateInstitution` and `setInstitution` share this PUT path. This variant sends an
    // `InstitutionBody` as the body.
    @PUT("/api/v2/users/{userId}/institution")
    suspend fun updateInstitution(@Path("userId") userId: String, @Body body: InstitutionBody): Result<InstitutionData>

    // This variant passes each field as a query parameter. Any argument given as null, including
    // `graduationYear`, is omitted from the request.
    @PUT("/api/v2/users/{userId}/institution")
    suspend fun setInstitution(
        @Path("userId") userId: String,
        @Query("educationLevel") educationLevel: String?,
        @Query("institution") institution: String?,
        @Query("graduationYear") graduationYear: Int?,
    ): Result<InstitutionData>

    @PUT("/api/v2/users/{userId}/region/division")
    suspend fun updateRegionState(@Path("userId") userId: String, @Body body: DivisionIDBody): Result<UserDivisionData>

    // `updateRegionShown` and `setRegionShow` target the same path. This one sends a `ShownBody`
    // and parses the reply as `UserSettings`.
    @PUT("/api/v2/users/{userId}/region/shown")
    suspend fun updateRegionShown(@Path("userId") userId: String, @Body body: ShownBody): Result<UserSettings>

    // This one sends a `RegionShowBody` and parses the reply as `UserRegionData`, so the caller
    // picks the method by which body and reply type it needs.
    @PUT("/api/v2/users/{userId}/region/shown")
    suspend fun setRegionShow(@Path("userId") userId: String, @Body body: RegionShowBody): Result<UserRegionData>

    @PUT("/api/v2/users/{userId}/age/shown")
    suspend fun updateAgeShown(@Path("userId") userId: String, @Body body: ShownBody): Result<UserSettings>

    // Blocking sends the target in the POST body, while unblocking below puts it in the path.
    // Follow and unfollow use the same split.
    @POST("/api/v2/users/{userId}/blocks")
    suspend fun blockUser(@Path("userId") userId: String, @Body target: UserId): Result<BlockRelationData>

    @DELETE("/api/v2/users/{userId}/blocks/{targetUserId}")
    suspend fun unblockUser(
        @Path("userId") userId: String,
        @Path("targetUserId") targetUserId: String,
    ): Result<BlockRelationData>

    @POST("/api/v2/users/{userId}/following")
    suspend fun followUser(@Path("userId") userId: String, @Body target: UserId): Result<UserRelation>

    @DELETE("/api/v2/users/{userId}/following/{targetUserId}")
    suspend fun unfollowUser(
        @Path("userId") userId: String,
        @Path("targetUserId") targetUserId: String,
    ): Result<UserRelation>

    /** Changes the profile fields given in [body] (username, bio, from). */
    @PUT("/api/v2/users/{userId}/profile")
    suspend fun updateProfile(@Path("userId") userId: String, @Body body: Map<String, String>): NoDataResult

    /** The user's own type in one personality system ("0" clears it). */
    @PUT("/api/v2/users/{userId}/personalities")
    suspend fun updatePersonality(@Path("userId") userId: String, @Body body: Map<String, String>): NoDataResult
}

/** The same user service under the other names screens create it by. */
typealias UserApi = UserAPI
/**
 * These aliases create no new types, so every name refers to the same Retrofit interface.
 */
typealias UserService = UserAPI
typealias UserPageAPI = UserAPI

/**
 * What online users are counted around: a personality type, a profile, a list or a board; key is
 * the source the server takes.
 */
enum class OnlineSource(val key: String) {
    /**
     * Each `key` string is sent unchanged as the `source` query in `getOnlineSummaryUsers`, so
     * renaming an entry is harmless but changing a key alters the request.
     */
    Personality("personality"),
    Profile("profile"),
    Subcategory("subcategory"),
    Board("board"),
    Category("category"),
    Potentials("potentials"),
}

/**
 * These are further names for `OnlineSource` only, and the enum entries and keys are shared by all
 * of them.
 */
typealias OnlineUsersSource = OnlineSource
typealias OnlinePageType = OnlineSource
typealias SourceInfo = OnlineSource
