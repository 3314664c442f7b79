/*
 * Adds upload progress reporting to any request tagged with a ProgressCallback; untagged requests
 * pass through unchanged.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ProgressRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // The callback is looked up using its class as the tag key.
        val progressCallback = request.tag(ProgressCallback::class.java)
        return if (progressCallback != null) {
            chain.proceed(wrapWithProgress(request, progressCallback))
        } else chain.proceed(request)
    }

    // Wraps the request body so the callback is told about upload progress
    fun wrapWithProgress(
        request: Request,
        progressCallback: ProgressCallback
    ): Request {
        // The original body must be non-null, and the rebuilt request uses POST with that body
        // wrapped in ProgressRequestBody.
        val newBuilder: Request.Builder = request.newBuilder()
        val originalBody = request.body!!
        return newBuilder.post(
            ProgressRequestBody(originalBody, progressCallback)
        ).build()
    }
}
