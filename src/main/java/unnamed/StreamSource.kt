package unnamed

import java.io.Closeable
import java.io.IOException

/**
 * Supplies a stream of bytes that is read into a [Buffer].
 */
interface StreamSource : Closeable {
    /**
     * Reads bytes from this source into [sink].
     *
     * @param sink the buffer to read into.
     *
     * @param byteCount the maximum number of bytes to read.
     */
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    /** Returns the timeout for this source.  */
    fun timeout(): Timeout

    /**
     * Closes this source.
     */
    @Throws(IOException::class)
    override fun close()
}
