package unnamed

import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.analysis.AnalysisCommentReqBody
import pdb.app.repo.analysis.AnalysisData
import pdb.app.repo.analysis.AnalysisMainRepliesResult
import pdb.app.repo.analysis.AnalysisRepliesOfReplyResult
import pdb.app.repo.analysis.AnalysisReplyData
import pdb.app.repo.analysis.ProfileAnalysisListResult
import pdb.app.repo.analysis.ReplyAnalysisReqBody
import pdb.app.repo.analysis.ReplyAnalysisResult
import pdb.app.repo.analysis.UserAnalysisData
import pdb.app.repo.analysis.UserAnalysisReplyData
import pdb.app.repo.analysis.UserTypingData
import pdb.app.repo.analysis.VoteReqBody
import pdb.app.repo.analysis.VoteSystemConfigResult
import pdb.app.repo.common.VoteType
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Analyses: a user's typing argument on a profile, the replies under it and their votes.
 */
interface AnalysisApi {
    @POST("/api/v2/profiles/{profileId}/analyses/{analysisId}/vote")
    suspend fun voteAnalysis(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @POST("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}/vote")
    suspend fun voteReplyAnalysis(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Path("replyId") replyId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @POST("/api/v2/profiles/{profileId}/analyses")
    suspend fun fetchAnalysisComment(
        @Path("profileId") profileId: String,
        @Body body: AnalysisCommentReqBody,
    ): Result<AnalysisData>

    @DELETE("/api/v2/profiles/{profileId}/analyses")
    suspend fun deleteAnalysis(@Path("profileId") profileId: String): NoDataResult

    @POST("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies")
    suspend fun fetchReplyAnalysis(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Body body: ReplyAnalysisReqBody,
    ): ReplyAnalysisResult

    @POST("/api/v2/analyses/{analysisId}/typings")
    suspend fun voteComment(
        @Path("analysisId") analysisId: String,
        @Body body: VoteReqBody,
    ): NoDataResult

    @DELETE("/api/v2/profiles/{profileId}/analyses/{analysisId}/typings")
    suspend fun deleteVote(
        @Path("analysisId") analysisId: String,
        @Path("profileId") profileId: String,
    ): NoDataResult

    @DELETE("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}")
    suspend fun deleteComment(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Path("replyId") replyId: String,
    ): NoDataResult

    @PUT("/api/v2/profiles/{profileId}/analyses/{analysisId}")
    suspend fun fetchAnalysisCommentReply(
        @Path("analysisId") analysisId: String,
        @Path("profileId") profileId: String,
        @Body body: AnalysisCommentReqBody,
    ): Result<AnalysisData>

    @POST("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}")
    suspend fun fetchReplyOfComment(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Path("replyId") replyId: String,
        @Body body: AnalysisCommentReqBody,
    ): ReplyAnalysisResult

    @GET("/api/v2/profiles/{profileId}/analyses/{analysisId}")
    suspend fun fetchAnalysis(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
    ): Result<AnalysisData>

    @GET("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies")
    suspend fun fetchMainReplies(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Query("orderBy") orderBy: String,
        @Query("nextCursor") nextCursor: String?,
    ): AnalysisMainRepliesResult

    @GET("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}/replies")
    suspend fun fetchRepliesOfReply(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Path("replyId") replyId: String,
        @Query("tag") tag: String,
        @Query("nextBeginId") nextBeginId: String?,
        @Query("pageSize") pageSize: Int,
    ): AnalysisRepliesOfReplyResult

    @GET("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}")
    suspend fun fetchReplyData(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Path("replyId") replyId: String,
    ): Result<AnalysisReplyData>

    @GET("/api/v2/profiles/{profileId}/analyses")
    suspend fun fetchProfileAnalysisList(
        @Path("profileId") profileId: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("range") range: String,
    ): ProfileAnalysisListResult

    @GET("/api/v2/users/{userId}/analyses/replies")
    suspend fun fetchUserAnalysisReplies(
        @Path("userId") userId: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<UserAnalysisReplyData>

    @GET("/api/v2/users/{userId}/analyses")
    suspend fun fetchUserAnalysis(
        @Path("userId") userId: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<UserAnalysisData>

    @GET("/api/v2/users/{userId}/typings")
    suspend fun fetchUserTyping(
        @Path("userId") userId: String,
        @Query("nextCursor") nextCursor: String?,
    ): Result<UserTypingData>

    @GET("/api/v2/analyses/vote_systems")
    suspend fun fetchVoteSystemConfig(): VoteSystemConfigResult

    @DELETE("/api/v2/profiles/{profileId}/analyses/{analysisId}/vote")
    suspend fun cancelVote(
        @Path("analysisId") analysisId: String,
        @Path("profileId") profileId: String,
    ): NoDataResult

    @DELETE("/api/v2/profiles/{profileId}/analyses/{analysisId}")
    suspend fun revokeAnalysis(
        @Path("analysisId") analysisId: String,
        @Path("profileId") profileId: String,
    ): NoDataResult

    @PUT("/api/v2/profiles/{profileId}/analyses/{analysisId}/vote")
    suspend fun changeVote(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @PUT("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}/vote")
    suspend fun changeReplyVote(
        @Path("profileId") profileId: String,
        @Path("analysisId") analysisId: String,
        @Path("replyId") replyId: String,
        @Body vote: VoteType,
    ): NoDataResult

    @DELETE("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies")
    suspend fun revokeComment(
        @Path("analysisId") analysisId: String,
        @Path("profileId") profileId: String,
    ): NoDataResult
}
