/*
 * Uploads an audio file in two steps: sends its bytes to the S3 endpoint from the form data, then
 * posts that form's metadata as JSON to the upload endpoint and parses the reply into
 * Result<AudioS3Data>.
 */
package pdb.app.profilebase.post

import java.io.File
import pdb.app.network.Result
import pdb.app.network.aws.AWSUploadFormDataV2
import pdb.app.network.aws.AudioS3Data
import unnamed.ErrorHandler
import unnamed.JsonParser
import unnamed.LanguageConstants
import unnamed.Logger
import okhttp3.MultipartBody
import okhttp3.Request
import unnamed.Uploader
import unnamed.toJson

internal suspend fun uploadAudioCoroutine(
    body: File,
    contentType: String?,
    awsFormData: Result<AWSUploadFormDataV2>
): Result<AudioS3Data> {
    // A non-null return is an upload error and is thrown, so the endpoint is never called; a null
    // content type is sent as empty.
    Uploader.uploadWithProgress(body, contentType ?: "", awsFormData.data.s3Endpoint)?.let { throw it }

    val uploadLevel = awsFormData.data.uploadEndpoint

    val request = Request.Builder()
        .url(uploadLevel.url)
        .post(
            MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("metadata", uploadLevel.formData.toJson())
            }.build()
        )
        .header("NO_AUTH", true.toString())
        .build()
    // execute() blocks; the raw body is logged, parsed, then its error is passed to
    // ErrorHandler.checkError.
    return LanguageConstants.httpClient.newCall(request).execute().body?.string().also {
        Logger.debug { "endPointCall Response: $it" }
    }.let {
        JsonParser.getGson().fromJson<Result<AudioS3Data>>(it, AudioS3ResultType().type)
    }.also {
        ErrorHandler.checkError(it.error, false)
    }
}
