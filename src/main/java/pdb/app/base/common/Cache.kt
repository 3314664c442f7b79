/*
 * Persists objects as JSON text in one directory per Type under the app cache directory and reads
 * them back with Gson using a full generic type. Writes and reads either go through the DiskCache
 * kept for that type or use a plain file of the same name. Only readCache and storeToCache do the
 * work. getCache(type, filename), get, put and save are aliases for them. Failures on store or
 * load are logged and swallowed, so callers see either nothing stored or a null result. The
 * deletion helpers work on the directory's files directly.
 */
package pdb.app.base.common

import androidx.annotation.Keep
import androidx.collection.ArrayMap
import java.io.File
import java.io.FileOutputStream
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppContext
import unnamed.DiskCache
import unnamed.JsonParser
import unnamed.LogTag
import unnamed.megabytesToBytes

object Cache {
    @Keep
    enum class Type {
        UPLOAD,
        NET,
        OTHERS,
        TEST,
        RESPONSE,
        Audios,
        AudioDownload,
    }


    /**
     * Holds one DiskCache per type, created lazily by getCache. All access goes through the
     * synchronized block there.
     */
    private val caches = ArrayMap<Type, DiskCache>(2)

    /**
     * Passes true, so the type's directory is created if missing before the File is built.
     */
    fun Type.fileFor(filename: String) = File(getCacheDirectory(true), filename)

    /**
     * Deletes every top-level file whose age (now minus lastModified) is at least beforeTimeMilli,
     * so the argument is an age rather than a timestamp. For example, 86_400_000 removes files
     * last modified a day or more ago. The directory is not created, and nothing happens when it
     * is absent.
     */
    suspend fun deleteExpired(type: Type, beforeTimeMilli: Long) {
        withContext(Dispatchers.IO) {
            val directory = type.getCacheDirectory(false)
            if (directory.exists())
                directory.listFiles()?.asSequence()?.filter(OlderThanFilter(beforeTimeMilli))
                    ?.forEach(DeleteFileAction)
        }
    }

    private class OlderThanFilter(private val beforeTimeMilli: Long) : (File) -> Boolean {
        override fun invoke(file: File): Boolean {
            return file.exists() && System.currentTimeMillis().minus(file.lastModified()) >= beforeTimeMilli
        }
    }

    private object DeleteFileAction : (File) -> Unit {
        override fun invoke(file: File) {
            file.delete()
        }
    }

    suspend fun deleteAll(type: Type) {
        withContext(Dispatchers.IO) {
            type.getCacheDirectory(false).deleteRecursively()
        }
    }

    /**
     * Only the first call for a type uses its timeout argument. The default passes 200 megabytes
     * converted to bytes as DiskCache's second argument. Later calls get the stored instance and
     * their argument is ignored.
     */
    fun getCache(
        type: Type,
        timeout: Long = 200.megabytesToBytes()
    ): DiskCache {
        synchronized(this) {
            // An existing instance is returned; only the first call for a type creates one.
            caches[type]?.let { return it }
            val instance = DiskCache(type.getCacheDirectory(true), timeout)
            caches[type] = instance
            return instance
        }
    }

    /**
     * Serialises obj on the IO dispatcher. With withLRU it stores through the type's DiskCache.
     * Otherwise it writes a plain file, and FileOutputStream truncates any existing one. Any
     * Throwable, including a serialisation error, is logged and not rethrown.
     */
    suspend fun <T> storeToCache(
        obj: T,
        type: Type,
        filename: String,
        withLRU: Boolean = true
    ) {
        withContext(Dispatchers.IO) {
            try {
                val data = JsonParser.get().toJson(obj)
                LogTag.debug("Cache") { "storeToCache $type [$filename] -> \n$obj" }
                if (withLRU)
                    getCache(type).put(filename, data)
                else
                    FileOutputStream(
                        File(
                            type.getCacheDirectory(true),
                            filename
                        )
                    ).use { it.write(data.toByteArray(Charsets.UTF_8)) }
            } catch (th: Throwable) {
                LogTag.log(message = "store cache: $obj")
                LogTag.error("Cache", th)
            }
        }
    }


    /**
     * The cached object stored under [filename], or null when nothing is stored or it can't be
     * read or parsed (a failure is logged).
     */
    inline fun <reified T> loadFromCache(type: Type, filename: String, withLRU: Boolean = true): T? =
        readCache(type, filename, withLRU, object : TypeToken<T>() {}.type)

    /**
     * Same as the reified overload, but it switches to the IO dispatcher and takes the target type
     * explicitly, for callers that cannot use reified generics.
     */
    suspend fun <T> loadFromCache(
        type: Type,
        filename: String,
        withLRU: Boolean,
        typeOfT: java.lang.reflect.Type
    ): T? = withContext(Dispatchers.IO) { readCache<T>(type, filename, withLRU, typeOfT) }

    @PublishedApi
    internal fun <T> readCache(type: Type, filename: String, withLRU: Boolean, javaType: java.lang.reflect.Type): T? {
        return try {
            val text = if (withLRU) {
                getCache(type).read(filename)
            } else {
                // Passes false so a read never creates the directory. A missing file yields null
                // through the elvis return below.
                val file = File(type.getCacheDirectory(false), filename)
                if (file.exists()) file.readText(Charsets.UTF_8) else null
            } ?: return null
            JsonParser.get().fromJson<T>(text, javaType).also {
                LogTag.debug("Cache") { "loadFromCache $type [$filename] -> $it" }
            }
        } catch (th: Throwable) {
            LogTag.error("Cache", th)
            null
        }
    }

    inline fun <reified T> getCache(type: Type, filename: String): T? = loadFromCache(type, filename, true)

    inline fun <reified T> get(filename: String, type: Type, withLRU: Boolean = true): T? =
        loadFromCache(type, filename, withLRU)

    suspend fun <T> put(obj: T, type: Type, filename: String, withLRU: Boolean = true) =
        storeToCache(obj, type, filename, withLRU)

    suspend fun <T> save(obj: T, type: Type, filename: String, withLRU: Boolean = true) =
        storeToCache(obj, type, filename, withLRU)

    @JvmName("cacheDirectoryOf")
    fun getCacheDirectory(type: Type, create: Boolean = false): File = type.getCacheDirectory(create)

    fun getCacheDir(type: Type): File = type.getCacheDirectory(true)

    fun dirFor(type: Type): File = type.getCacheDirectory(true)

    /**
     * mkdir creates only the last path segment and its result is ignored. Callers that pass false
     * may therefore get a File for a directory that does not exist.
     */
    fun Type.getCacheDirectory(create: Boolean = false): File {
        val file = File(AppContext.get().cacheDir, name.lowercase())
        if (create && !file.exists())
            file.mkdir()
        return file
    }
}
