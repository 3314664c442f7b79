/*
 * Retrofit declarations of three suspending GET calls that each answer a ResultCursor of
 * GiphyItem.
 */
package unnamed

import pdb.app.common.giphy.GiphyItem
import pdb.app.network.ResultCursor
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * GIFs through the app's server: greetings, trending and search.
 */
interface GiphyApi {
    @GET("/api/v2/giphy/greeting")
    suspend fun greeting(): ResultCursor<List<GiphyItem>>

    @GET("/api/v2/giphy/trending")
    suspend fun trending(): ResultCursor<List<GiphyItem>>

    /**
     * Either query value may be null; Retrofit then leaves that parameter out of the URL.
     */
    @GET("/api/v2/giphy/search")
    suspend fun search(@Query("query") keyword: String?, @Query("nextCursor") nextCursor: String?): ResultCursor<List<GiphyItem>>
}
