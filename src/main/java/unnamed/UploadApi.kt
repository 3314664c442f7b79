package unnamed

import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.UploadSignedReqBody
import pdb.app.repo.user.AvatarImageData
import pdb.app.repo.user.BgImageData
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The user's avatar and background: signed upload forms, then the stored image set on the user.
 */
interface UploadApi {
    @POST("/api/v2/users/{userId}/avatar/sign")
    suspend fun getAvatarUploadForm(
        @Path("userId") userId: String,
        @Body body: UploadSignedReqBody,
    ): Result<AWSUploadFormDataV2>

    @POST("/api/v2/users/{userId}/backgroundImage/sign")
    suspend fun getImageUploadForm(
        @Path("userId") userId: String,
        @Body body: UploadSignedReqBody,
    ): Result<AWSUploadFormDataV2>

    @PUT("/api/v2/users/{userId}/avatar")
    suspend fun updateAvatar(
        @Path("userId") userId: String,
        @Body image: UploadedImage,
    ): Result<AvatarImageData>

    @PUT("/api/v2/users/{userId}/backgroundImage")
    suspend fun updateBackground(
        @Path("userId") userId: String,
        @Body image: UploadedImage,
    ): Result<BgImageData>
}
