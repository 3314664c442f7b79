/*
 * Posts a local file as a multipart form, with the signed form fields from AWSUploadFormData, to
 * the URL that object carries. Both entry points build the same form and send it with
 * languageConstants.httpClient. upload suspends on the IO dispatcher, throws TooLargeException
 * when the response body contains "EntityTooLarge", and otherwise returns whether the status was a
 * success. uploadWithProgress blocks the calling thread, wraps the file in a byte-counting body to
 * report progress, and returns its failure as a value instead of throwing.
 */
package unnamed

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.source
import pdb.app.network.aws.AWSUploadFormData

object Uploader {

    /**
     * Runs the blocking execute on Dispatchers.IO, so it is safe to call from the main thread.
     * Network errors from execute propagate to the caller as exceptions.
     */
    suspend fun upload(file: File, mediaType: String, sigData: AWSUploadFormData): Boolean =
        withContext(Dispatchers.IO) {
            LogTag.log("Uploader", "start upload [${file.absolutePath}]")
            val requestBody: MultipartBody = MultipartBody.Builder().run {
                setType(MultipartBody.FORM)
                // All signed fields are added before the "file" part, which keeps the file last,
                // as S3 form POST uploads require.
                sigData.formData.forEach {
                    addFormDataPart(it.key, it.value)
                }
                addFormDataPart(
                    "file", null, file.asRequestBody(mediaType.toMediaTypeOrNull())
                )
                build()
            }
            val request = Request.Builder().url(sigData.url)
                .post(requestBody).header("NO_AUTH", "true").build()
            val response: Response =
                languageConstants.httpClient.newCall(request).execute()
            LogTag.i("Uploader", "Response [${response.code}]  ${response.message}")
            // string() reads the whole body into memory and consumes it; the text is needed to
            // search for the size-limit marker.
            val bodyString = response.body?.string()
            LogTag.d("Uploader") { bodyString.toString() }
            if (bodyString?.contains("EntityTooLarge") == true) {
                throw TooLargeException()
            }
            runCatching { response.close() }
            // isSuccessful comes from the status code, so it stays valid after the response is
            // closed.
            response.isSuccessful
        }

    /**
     * Returns TooLargeException when the body carries the "EntityTooLarge" marker, an IOException
     * for any other non-success status, and null otherwise.
     */
    @Throws(IOException::class)
    fun uploadWithProgress(
        file: File, mediaType: String, sigData: AWSUploadFormData, progress: ((Double) -> Unit)? = null
    ): Throwable? {
        // Not a suspend function and calls execute directly, so callers must run it off the main
        // thread; IOExceptions from the call itself are thrown, not returned.
        LogTag.i("Uploader", "start upload ${file.length()/1024}KB [${file.name}]")
        val requestBody: MultipartBody = MultipartBody.Builder().run {
            setType(MultipartBody.FORM)
            sigData.formData.forEach {
                addFormDataPart(it.key, it.value)
            }

            val mt = mediaType.toMediaTypeOrNull()
            val len = file.length()
            // Shared by every write of the body below, so it accumulates across the whole file.
            var uploaded = 0L

            addFormDataPart(
                "file", null, object : RequestBody() {
                    // Returning the real length lets OkHttp send a fixed Content-Length, and it is
                    // the denominator for progress.
                    override fun contentLength(): Long = len
                    override fun contentType() = mt
                    override fun writeTo(sink: BufferedSink) {
                        file.source().use { fileSource ->
                            val progressSink = object : ForwardingSink(sink) {
                                // Each chunk is forwarded first and then counted. For a 1000-byte
                                // file, a 500-byte write reports 0.5, and the final write reports
                                // 1.0 capped to 0.98.
                                override fun write(source: Buffer, byteCount: Long) {
                                    super.write(source, byteCount)
                                    uploaded += byteCount
                                    // Kept below 1.0 until the server has answered.
                                    progress?.invoke((uploaded.toDouble() / len).coerceAtMost(0.98))
                                }
                            }
                            // The buffer over progressSink pulls the file through in chunks. flush
                            // pushes the last buffered bytes through the counter before writeTo
                            // returns.
                            val bufferSink = progressSink.buffer()
                            bufferSink.writeAll(fileSource)
                            bufferSink.flush()
                        }
                    }
                }
            )
            build()
        }
        val request = Request.Builder().url(sigData.url)
            .post(requestBody).header("NO_AUTH", "true").build()
        val response: Response =
            languageConstants.httpClient.newCall(request).execute()
        LogTag.i("Uploader", "Response [${response.code}]  ${response.message}")
        val bodyString = response.body?.string()
        LogTag.d("Uploader") { bodyString.toString() }
        // The marker check comes before the status check, so an oversized upload yields
        // TooLargeException rather than the generic IOException.
        if (bodyString?.contains("EntityTooLarge") == true) {
            return TooLargeException()
        }
        if (!response.isSuccessful) {
            runCatching { response.close() }
            return IOException("Upload failed [${response.code}]")
        }
        // Reported only after a successful status, so 0.99 always means the server accepted the
        // file.
        progress?.invoke(0.99)
        runCatching { response.close() }
        return null
    }

    /**
     * Thrown by upload and returned by uploadWithProgress, so callers can tell a size rejection
     * apart from other failures.
     */
    class TooLargeException : IllegalStateException()

}
