package unnamed

import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.irl.IRLBody
import pdb.app.repo.irl.Story
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * IRL stories: a user's stories, creating, replacing and deleting one.
 */
interface StoryApi {
    @GET("/api/v2/users/{userId}/stories")
    suspend fun fetchStories(@Path("userId") userId: String, @Query("nextCursor") nextCursor: String? = null): ResultCursor<List<Story>>

    @POST("/api/v2/stories")
    suspend fun createStory(@Body body: IRLBody): Result<Story>

    @PUT("/api/v2/stories/{storyId}")
    suspend fun updateStory(@Path("storyId") storyId: String, @Body body: IRLBody): Result<Story>

    @DELETE("/api/v2/stories/{storyId}")
    suspend fun deleteStory(@Path("storyId") storyId: String): NoDataResult
}
