package unnamed

import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.BizReqBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Signed upload forms for avatars (group avatars): the S3 form and the endpoint that takes the
 * uploaded file's metadata.
 */
interface AvatarApi {
    @POST("/api/v2/uploads/sign")
    suspend fun getUploadForm(@Body body: BizReqBody): Result<AWSUploadFormDataV2>
}
