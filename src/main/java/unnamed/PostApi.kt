package unnamed

import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.BizReqBody
import pdb.app.repo.post.CanMakePostData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Making posts: whether the user may post on a board, and signed image upload forms.
 */
interface PostApi {
    @GET("/api/v2/boards/{boardId}/can_post")
    suspend fun canMakePost(@Path("boardId") boardId: String): Result<CanMakePostData>

    @GET("/api/v2/boards/{boardId}/can_post")
    suspend fun checkCanMakePost(@Path("boardId") boardId: String): Result<CanMakePostData>

    @POST("/api/v2/posts/images/sign")
    suspend fun sign(@Body body: BizReqBody): Result<AWSUploadFormDataV2>
}
