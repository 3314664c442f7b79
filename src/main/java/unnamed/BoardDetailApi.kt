package unnamed

import pdb.app.network.Result
import pdb.app.repo.post.CanMakePostData
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * What the current user may post on a board, asked from the profile page.
 */
interface BoardDetailApi {
    @GET("/api/v2/boards/{boardId}/can_post")
    suspend fun getBoardDetail(@Path("boardId") boardId: String): Result<CanMakePostData>
}
