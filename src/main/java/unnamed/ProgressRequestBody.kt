/*
 * Reports upload progress: writeTo routes the wrapped body through a buffered counting sink, which
 * adds each chunk it forwards to a running count and hands the count and the length to the
 * callback.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Sends [body] unchanged and tells [callback] how many of its bytes went out so far.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val callback: ProgressCallback,
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                callback.onProgress(written, total)
            }
        }.buffer()
        body.writeTo(counting)
        // Flushing forwards the bytes still held in the buffer, so the last callback reports every
        // byte written.
        counting.flush()
    }
}
