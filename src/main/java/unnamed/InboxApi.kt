package unnamed

import pdb.app.network.Result
import pdb.app.network.bean.NoDataResult
import pdb.app.repo.inbox.InboxCountSummaryData
import pdb.app.repo.inbox.InboxMessagesData
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The inbox: notifications by source (and by notification type: 2 replies, 4 likes, 5 follows),
 * deleting one, and the unread counts.
 */
interface InboxApi {
    @GET("/api/v2/users/{userId}/inbox")
    suspend fun getInboxMessages(
        @Path("userId") userId: String,
        @Query("source") source: Int,
        @Query("nextCursor") nextCursor: String?,
        @Query("type") type: Int,
    ): Result<InboxMessagesData>

    @GET("/api/v2/users/{userId}/inbox")
    suspend fun list(
        @Path("userId") userId: String,
        @Query("source") source: Int,
        @Query("nextCursor") nextCursor: String?,
    ): Result<InboxMessagesData>

    @DELETE("/api/v2/users/{userId}/inbox/{id}")
    suspend fun deleteInbox(
        @Path("userId") userId: String,
        @Path("id") id: String,
        @Query("source") source: Int,
    ): NoDataResult

    @DELETE("/api/v2/users/{userId}/inbox/{id}")
    suspend fun delete(
        @Path("userId") userId: String,
        @Path("id") id: String,
        @Query("source") source: Int,
    ): NoDataResult

    @GET("/api/v2/users/{userId}/inbox/count")
    suspend fun getInboxCount(@Path("userId") userId: String): Result<InboxCountSummaryData>
}

/** The inbox service under the name the inbox provider gives it. */
typealias ServiceApi = InboxApi
