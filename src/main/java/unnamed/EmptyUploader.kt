package unnamed

import java.io.File
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.BizReqBody

/** The uploader used while the new upload flow is off: it uploads nothing and fails each upload. */
class EmptyUploader : SignedUploader<AWSUploadFormDataV2, String> {
    override suspend fun getSign(requestParams: SignParams?, requestBody: BizReqBody): AWSUploadFormDataV2 =
        throw UnsupportedOperationException("Uploads are off")

    override suspend fun uploadFile(
        file: File,
        fileName: String,
        formData: AWSUploadFormDataV2,
        progress: (Double) -> Unit,
    ): String = throw UnsupportedOperationException("Uploads are off")
}
