/*
 * Declares Retrofit suspend calls keyed by a personality type id in the path, plus one planet
 * summary call that takes no arguments. Only getPureProfiles pages, through nextCursor.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.personality.api.PlanetCardData
import pdb.app.personality.api.PlanetFiltersResult
import pdb.app.personality.api.PlanetsData
import pdb.app.repo.profile.Profile
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Personality planets: each type's cards, filters and profiles, and the planet summary.
 */
interface PlanetApi {
    @GET("/api/v2/personalities/{typeId}/cards")
    suspend fun getCards(@Path("typeId") typeId: String): Result<PlanetCardData>

    @GET("/api/v2/personalities/{typeId}/filters")
    suspend fun getFilters(@Path("typeId") typeId: String): Result<PlanetFiltersResult>

    /**
     * source, sourceID and cursor may each be null, and Retrofit then drops that query parameter.
     */
    @GET("/api/v2/personalities/{typeId}/pureProfiles")
    suspend fun getPureProfiles(
        @Path("typeId") typeId: String,
        @Query("source") source: String?,
        @Query("sourceID") sourceID: String?,
        @Query("nextCursor") cursor: String?,
    ): ResultCursor<List<Profile>>

    @GET("/api/v2/summary/typesv2")
    suspend fun getPlanetSummary(): Result<PlanetsData>

    /**
     * This empty companion gives callers PlanetApi.Companion, which they can extend with their own
     * functions.
     */
    companion object
}

/** The planet screens name the planet service Api. */
typealias Api = PlanetApi
