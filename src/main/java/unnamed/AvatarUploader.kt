/*
 * Uploads a local image file and returns the signed metadata string, running every step on the IO
 * dispatcher. It reads the image size, asks the API for an upload form, and sends the file to the
 * S3 endpoint in that form. It then posts the form's metadata to the second endpoint and parses a
 * Result<ImageSign> from the reply. Any error from these steps is thrown to the caller.
 */
package unnamed

import android.net.Uri

import androidx.core.net.toFile

import com.bumptech.glide.load.ImageHeaderParser
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody
import okhttp3.Request

import pdb.app.network.Result
import pdb.app.network.aws.BizReqBody
import pdb.app.repo.post.ImageSign

class AvatarUploader(private val bizType: UploadType = UploadType.GroupAvatar) {
    /**
     * The Retrofit service is created on the first call to start, not at construction.
     */
    private val api by lazy {
        LanguageConstants.network.retrofit().create(AvatarApi::class.java)
    }

    // 上传头像图片，返回图片签名的 metadata
    suspend fun start(uri: Uri, imageType: ImageHeaderParser.ImageType): String = withContext(Dispatchers.IO) {
        // 获取文件的宽高
        val file = uri.toFile()
        val (width, height) = ImageSizeReader.readSize(file.absolutePath)

        val req = BizReqBody(
            bizType = bizType.type,
            contentType = imageType.toUploadType(),
            filesize = file.length(),
            width = width,
            height = height,
        )

        val resp = api.getUploadForm(req)
        // Stops before any upload if the form request failed, so resp.data is only read after a
        // successful reply.
        resp.error.throwIfError()

        val s3Endpoint = resp.data.s3Endpoint

        // Returns an error instead of throwing; it is rethrown below, so the metadata post runs
        // only after the file is stored.
        val s3UploadError = Uploader.uploadWithProgress(
            file, imageType.toUploadType(), s3Endpoint
        )

        if (s3UploadError != null) {
            throw s3UploadError
        }

        val uploadEndpoint = resp.data.uploadEndpoint

        val requestBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("metadata", uploadEndpoint.formData.toJson())
        }.build()

        // 构建请求
        val request = Request.Builder().url(uploadEndpoint.url).post(requestBody)
            .header("NO_AUTH", "true").build()

        // 发送请求，获取响应
        val response = LanguageConstants.network.okHttpClient().newCall(request).execute()
        val body = response.body?.string()
        Logger.log { "endPointCall Response: $body" }
        // The anonymous TypeToken keeps the generic argument, so Gson builds a Result<ImageSign>
        // rather than a raw Result.
        val imageSign: Result<ImageSign> = gson().fromJson(body, object : TypeToken<Result<ImageSign>>() {}.type)
        imageSign.error.throwIfError()
        // The last expression is the value that withContext returns.
        imageSign.data.metadata
    }
}
