@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.IOException

import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.io.FileSystem

import okio.buffer
import okio.ByteString.Companion.encodeUtf8

/**
 * A string cache backed by a [DiskLruCache] with a single value per entry.
 * Keys are stored as the MD5 hex of their UTF-8 bytes.
 */
class DiskCache(
    directory: File,
    maxSize: Long,
    fileSystem: FileSystem = FileSystem.SYSTEM
) : Closeable, Flushable {
    /**
     * valueCount 1 means every entry uses index 0; changing appVersion makes DiskLruCache discard
     * existing entries.
     */
    private val cache: DiskLruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        appVersion = 1,
        valueCount = 1,
        maxSize = maxSize,
        taskRunner = TaskRunner.INSTANCE
    )

    /**
     * Abort failures are swallowed; the write has already been reported as failed.
     */
    fun abortQuietly(editor: DiskLruCache.Editor?) {
        // Give up because the cache cannot be written.
        try {
            editor?.abort()
        } catch (ignored: IOException) {
        }
    }

    override fun close() {
        cache.close()
    }

    /** Same as [read]. */
    fun get(key: String): String? = read(key)

    /** Same as [write]. */
    fun put(key: String, content: String): Boolean = write(key, content)

    @Throws(IOException::class)
    fun read(key: String): String? {
        // An I/O failure while opening the entry is treated the same as a missing entry.
        val snapshot = try {
            cache[key.toKey()]
        } catch (e: IOException) {
            return null
        } ?: return null
        return snapshot.getSource(0).buffer().use { it.readString(Charsets.UTF_8) }
    }

    override fun flush() {
        cache.flush()
    }

    @Throws(IOException::class)
    fun write(key: String, content: String): Boolean {
        // edit returns null while another editor holds this key, so this write is skipped.
        val editor = cache.edit(key.toKey()) ?: return false
        val sink = try {
            editor.newSink(0).buffer()
        } catch (e: IOException) {
            // Skip this write quietly.
            abortQuietly(editor)
            return false
        }

        // Write to the sink, aborting the editor if an error occurs.
        try {
            // The sink is closed before commit, so all bytes are flushed before the entry becomes
            // visible.
            sink.use { it.writeString(content, Charsets.UTF_8) }
            editor.commit()
        } catch (e: IOException) {
            // Skip this write quietly.
            abortQuietly(editor)
            return false
        }

        return true
    }

    companion object {
        /**
         * Any key, of any length or charset, becomes 32 lowercase hex characters, which
         * DiskLruCache accepts as a key.
         */
        fun String.toKey(): String {
            return encodeUtf8().md5().hex()
        }
    }
}
