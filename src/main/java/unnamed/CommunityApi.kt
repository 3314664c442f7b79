/*
 * Declares the Retrofit suspend endpoints for community feeds and for actions on posts and
 * replies, which live under /boards/{boardId}/posts/{postId}. The feed calls return
 * SortedFeedsData and page with nextCursor; a null cursor is left out of the URL. Votes and
 * deletes return NoDataResult, while creating or editing a reply returns the reply in a
 * PostReplyWrapper.
 */
package unnamed

import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.SortedFeedsData
import pdb.app.repo.post.PostReplyReqBody
import pdb.app.repo.post.PostReplyWrapper
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The community: feeds, votes on posts and replies, replying, editing and deleting.
 */
interface CommunityApi {
    @GET("/api/v2/feeds/home")
    suspend fun getHomeFeeds(@Query("nextCursor") nextCursor: String?): Result<SortedFeedsData>

    @GET("/api/v2/feeds/following")
    suspend fun getFollowingFeeds(@Query("nextCursor") nextCursor: String?): Result<SortedFeedsData>

    @GET("/api/v2/feeds/region")
    suspend fun getRegionFeeds(@Query("nextCursor") nextCursor: String?): Result<SortedFeedsData>

    /**
     * Any of boardID, sort or modifiedSince may be null and is then dropped from the query. limit
     * is a plain Int, so it is always sent.
     */
    @GET("/api/v2/feeds/sorted")
    suspend fun searchSortedFeeds(
        @Query("boardID") boardId: String?,
        @Query("sort") sort: String?,
        @Query("nextCursor") nextCursor: String?,
        @Query("modifiedSince") modifiedSince: String?,
        @Query("limit") limit: Int,
    ): Result<SortedFeedsData>

    /**
     * Casting a vote uses POST. Withdrawing one uses PUT on the same path, with the same VoteType
     * body.
     */
    @POST("/api/v2/boards/{boardId}/posts/{postId}/vote")
    suspend fun voteOnPost(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @POST("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}/vote")
    suspend fun voteOnReply(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Body vote: VoteType,
    ): NoDataResult

    /**
     * Differs from voteOnPost only by using PUT instead of POST.
     */
    @PUT("/api/v2/boards/{boardId}/posts/{postId}/vote")
    suspend fun undoVotePost(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @PUT("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}/vote")
    suspend fun undoVoteReply(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @DELETE("/api/v2/boards/{boardId}/posts/{postId}")
    suspend fun deletePost(@Path("boardId") boardId: String, @Path("postId") postId: String): NoDataResult

    @DELETE("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}")
    suspend fun deleteReply(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
    ): NoDataResult

    /**
     * createReply and postReply use the same route, body and reply type, so either one sends the
     * same request.
     */
    @POST("/api/v2/boards/{boardId}/posts/{postId}/replies")
    suspend fun createReply(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Body body: PostReplyReqBody,
    ): Result<PostReplyWrapper>

    @POST("/api/v2/boards/{boardId}/posts/{postId}/replies")
    suspend fun postReply(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Body body: PostReplyReqBody,
    ): Result<PostReplyWrapper>

    /**
     * Editing uses PUT on the reply's own path and sends the same PostReplyReqBody that creating a
     * reply does.
     */
    @PUT("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}")
    suspend fun editReply(
        @Path("boardId") boardId: String,
        @Path("postId") postId: String,
        @Path("replyId") replyId: String,
        @Body body: PostReplyReqBody,
    ): Result<PostReplyWrapper>
}
