/*
 * Uploads a post image in two steps: getSign fetches upload form data for this upload type, then
 * uploadFile sends the file with progress and posts the metadata to a second endpoint, returning
 * the metadata string from the reply.
 */
package unnamed

import java.io.File
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.BizReqBody
import pdb.app.repo.post.ImageSign

class PostImageUploader(private val bizType: UploadType) :
    SignedUploader<AWSUploadFormDataV2, String> {
    /**
     * Built on first use from the shared Retrofit instance.
     */
    private val apiLazy: Lazy<PostApi> = lazy {
        Constants.retrofit()
            .create(PostApi::class.java)
    }

    override suspend fun getSign(
        requestParams: SignParams?,
        requestBody: BizReqBody
    ): AWSUploadFormDataV2 {
        // The request body is copied with bizType replaced by this uploader's type, so callers
        // need not set it.
        val sign = getApi().sign(requestBody.copy(bizType = bizType.type))
        sign.error.handleError()
        return sign.data
    }

    fun getApi(): PostApi {
        return apiLazy.value
    }

    override suspend fun uploadFile(
        file: File,
        fileName: String,
        formData: AWSUploadFormDataV2,
        progress: (Double) -> Unit
    ): String {
        // A null result is treated as success; any non-null error skips the metadata step and is
        // thrown below.
        val uploadError: Throwable? = Uploader.uploadWithProgress(
            file,
            fileName,
            formData.s3Endpoint,
            progress
        )
        if (uploadError == null) {
            val uploadEndpoint = formData.uploadEndpoint
            val metadataBody: MultipartBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("metadata", uploadEndpoint.formData.toFormValue()).build()
            // Posted with the NO_AUTH header set to true, as a multipart form holding only the
            // metadata field.
            val request: Request =
                Request.Builder().url(uploadEndpoint.url).post(metadataBody)
                    .header("NO_AUTH", "true")
                    .build()
            val client: OkHttpClient =
                Constants.okHttpClient()
            val call: Call = client.newCall(request)
            // execute() blocks the calling thread until the reply arrives.
            val response: Response = call.execute()
            val responseText = response.body?.string()
            LogTag.log { "endPointCall Response: $responseText" }
            val result: Result<ImageSign> = GsonProvider.gson()
                .fromJson(
                    responseText,
                    ImageSignResultToken().type
                )
            result.error.handleError()
            // Progress is set to 1.0 only after the metadata reply has been parsed and checked.
            progress.invoke(1.0)
            return result.data.metadata
        } else {
            throw uploadError
        }
    }
}
