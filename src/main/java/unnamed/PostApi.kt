/*
 * Declares Retrofit suspend calls whose paths nest from board to post to reply. Each call
 * therefore needs the ids of every level above it. Posts are created and updated with the same
 * PostReyBody. Image upload forms come from sign, which takes no board or post id. Reply lists and
 * the two per-user lists page through a nullable nextCursor, and some also take a sort string.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.BizReqBody
import pdb.app.repo.post.CanMakePostData
import pdb.app.repo.post.PostData
import pdb.app.repo.post.PostReplyData
import pdb.app.repo.post.PostReplyDetailData
import pdb.app.repo.post.PostReyBody
import pdb.app.repo.post.PostReplyOfUserData
import pdb.app.repo.post.PostsOfUserData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Making posts: whether the user may post on a board, signed image upload forms, creating and
 * editing a post, reading a post with its replies and a reply with the replies under it.
 */
interface PostApi {
    @GET("/api/v2/boards/{boardId}/can_post")
    suspend fun canMakePost(@Path("boardId") boardId: String): Result<CanMakePostData>

    /**
     * Hits the same endpoint as canMakePost, so the two names return the same answer.
     */
    @GET("/api/v2/boards/{boardId}/can_post")
    suspend fun checkCanMakePost(@Path("boardId") boardId: String): Result<CanMakePostData>

    @POST("/api/v2/posts/images/sign")
    suspend fun sign(@Body body: BizReqBody): Result<AWSUploadFormDataV2>

    /**
     * businessType defaults to null, which Retrofit leaves out of the query unless the caller
     * passes a value.
     */
    @POST("/api/v2/boards/{boardId}/posts")
    suspend fun createPost(
        @Path("boardId") boardId: String,
        @Body body: PostReyBody,
        @Query("businessType") businessType: Int? = null,
    ): Result<PostData>

    /**
     * PUT to the post's own path takes the same body shape as createPost. The returned PostData is
     * the post after the edit.
     */
    @PUT("/api/v2/boards/{boardId}/posts/{postId}")
    suspend fun updatePost(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Body body: PostReyBody,
    ): Result<PostData>

    @GET("/api/v2/boards/{boardId}/posts/{postId}")
    suspend fun getPost(@Path("boardId") boardId: String, @Path("postId") postId: String): Result<PostData>

    /**
     * sort is always sent. A null nextCursor is left out of the query, so that request asks for
     * the first page.
     */
    @GET("/api/v2/boards/{boardId}/posts/{postId}/replies")
    suspend fun getReplies(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<PostReplyData>

    @GET("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}")
    suspend fun fetchReplyDetail(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
    ): Result<PostReplyDetailData>

    /**
     * Lists the replies nested under replyId. session is required and always sent; only nextCursor
     * may be null.
     */
    @GET("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}/replies")
    suspend fun fetchReplyComments(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Query("session") sessionId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<PostReplyData>

    /** The posts [userId] made, in [sort] order, a page from [nextCursor]. */
    @GET("/api/v2/users/{userId}/posts")
    suspend fun postsOfUserFlow(
        @Path("userId") userId: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<PostsOfUserData>

    /** The replies [userId] left under posts, a page from [nextCursor]. */
    @GET("/api/v2/users/{userId}/post_replies")
    suspend fun getPostRepliesOfUser(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<PostReplyOfUserData>
}
