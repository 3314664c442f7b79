package unnamed

import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.AudioSignBody
import pdb.app.repo.user.AudioBody
import pdb.app.repo.user.UserAudioData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Voice messages: signed audio upload forms and the user's own voice message list.
 */
interface AudioApi {
    @POST("/api/v2/audios/sign")
    suspend fun signAudio(@Body body: AudioSignBody): Result<AWSUploadFormDataV2>

    /** Not suspend: chat uploads run it on their own thread. */
    @POST("/api/v2/audios/sign")
    fun getUploadSign(@Body body: AudioSignBody): Call<Result<AWSUploadFormDataV2>>

    @PUT("/api/v2/users/{userId}/audios")
    suspend fun updateUserAudio(
        @Path("userId") userId: String,
        @Body metadata: AudioBody,
        @Query("sendToPlayHt") sendToPlayHt: Int? = null,
    ): Result<UserAudioData>
}
