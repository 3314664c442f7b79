/*
 * Declares the Retrofit endpoints for chats: creating or looking up a chat with a target user,
 * marking it active or accepted, fetching the current user's chat data, uploading images, and
 * reading then confirming event-connection info. The nested data classes are the JSON request
 * bodies these calls send.
 */
package pdb.app.im.api

import androidx.annotation.Keep

import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.UploadSignedReqBody
import pdb.app.network.bean.NoDataResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IMAPI {

	// Start Chat
	@POST("/api/v2/chats/create")
	suspend fun createChat(@Body body: StartChatBody): Result<ChatInfoData>

	// get chat info
	@GET("/api/v2/chats/info")
	suspend fun getChatInfo(@Query("targetUserID") userId: String): Result<ChatInfoData>

	@Keep
	data class StartChatBody(
		val targetUserID: String,
		val chatSource: String? = null,
	)

	@Keep
	data class BirthYear(
		val birthYear: Int,
	)

	/**
	 * The userId fills the {userId} path segment, so only the year travels in the body.
	 */
	@PUT("/api/v2/users/{userId}/birthYear")
	suspend fun updateBirthYear(
		@Path("userId") userId: String,
		@Body body: BirthYear,
	): Result<BirthYearData>

	@Keep
	data class TargetUserID(
		val targetUserID: String,
	)

	@POST("/api/v2/chats/active")
	suspend fun markChatActive(@Body body: TargetUserID): NoDataResult

	@POST("/api/v2/chats/accept")
	suspend fun acceptChat(@Body body: TargetUserID): NoDataResult

	@GET("/api/v2/chats/currentUserInfo")
	suspend fun getCurrentUserChatInfo(): Result<ChatUserWithTokenData>

	/**
	 * Unlike its neighbours this is not suspend: it returns a Retrofit Call that sends nothing
	 * until the caller executes or enqueues it.
	 */
	@POST("/api/v2/chats/images")
	fun uploadChatImages(@Body reqBody: UploadSignedReqBody): Call<Result<AWSUploadFormDataV2>>

	@GET("/api/v2/chats/events/connect")
	suspend fun fetchConnectInfo(): Result<IMConnectData>

	@PUT("/api/v2/chats/events/connect")
	suspend fun confirmConnect(): NoDataResult
}
