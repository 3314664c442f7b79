/*
 * Reads cached JSON text for a Cache.Type and parses it into a list, returning null when nothing
 * is found or anything throws. Both readers time the load with uptimeMillis. They take the text
 * from the type's LRU cache when the flag is set, and otherwise from a same-named file in the
 * type's cache directory. They decode it as UTF-8 and log the result under the Cache tag.
 */
package pdb.app.user

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.collections.Collection
import pdb.app.repo.user.Activity
import unnamed.JsonParser
import unnamed.LogTag
import unnamed.Logger
import unnamed.gson

private class LoadFromCache(
    val withLRU: Boolean,
    val type: Cache.Type,
    val filename: String
) {
    /**
     * Any Throwable from reading or parsing is logged and becomes null, so a corrupt entry looks
     * the same to callers as a missing one.
     */
    operator fun invoke(): List<Collection>? = try {
        val stime = SystemClock.uptimeMillis()
        val content = if (withLRU) {
            Cache.getCache(type).read(filename)
        } else {
            val file = File(Cache.dirFor(type), filename)
            if (file.exists()) {
                file.inputStream().use { it.readBytes().toString(Charsets.UTF_8) }
            } else {
                null
            }
        }
        val parser = JsonParser.instance()
        if (content != null) {
            val obj: List<Collection>? = parser
                .fromJson(content, CollectionListType().type)
            // The cost is computed only when the message object is invoked.
            Logger.debug("Cache", CacheLoadLogMessage(type, filename, stime, obj))
            obj
        } else {
            null
        }
    } catch (t: Throwable) {
        Logger.error("Cache", t)
        null
    }
}

// Reads the cached JSON from the LRU cache or from the cache directory and parses it.
internal fun <T> loadFromCache(
    withLru: Boolean,
    type: Cache.Type,
    key: String
): T? {
    return try {
        val start = SystemClock.uptimeMillis()
        val text = if (withLru) {
            Cache.getCache(type).get(key)
        } else {
            val file = File(
                Cache.getCacheDirectory(type, false),
                key
            )
            if (file.exists()) {
                FileInputStream(file).use {
                    String(
                        it.readBytes(),
                        Charsets.UTF_8
                    )
                }
            } else null
        }
        val gson = gson()

        return text?.let {
            // The JSON is decoded with the List<Activity> type token for every T.
            gson.fromJson<T>(it, object : TypeToken<List<Activity>>() {}.type).also { obj ->
                LogTag.debug("Cache") { "loadFromCache $type [$key] cost = ${SystemClock.uptimeMillis() - start}, obj = $obj" }
            }
        }
    } catch (t: Throwable) {
        LogTag.error("Cache", t)
        null
    }
}
