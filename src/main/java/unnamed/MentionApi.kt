/*
 * Retrofit declarations of two keyword user lookups with a cursor; they differ in endpoint and in
 * wrapping the list in Result or ResultCursor.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.repo.user.User
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Users to mention, by name.
 */
interface MentionApi {
    /**
     * The nextCursor parameter is non-nullable here, unlike in MomentAPI, so every caller must
     * pass a value.
     */
    @GET("/api/v2/mentions/users")
    suspend fun searchUsers(@Query("query") keyword: String, @Query("nextCursor") nextCursor: String): Result<List<User>>

    @GET("/api/v2/search/users")
    suspend fun searchUsersPaged(@Query("query") keyword: String, @Query("nextCursor") nextCursor: String): ResultCursor<List<User>>
}
