package pdb.app.user

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.user.Activity
import unnamed.LogTag
import unnamed.getGson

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
            // A missing file counts as a miss and yields null.
            if (file.exists()) {
                FileInputStream(file).use {
                    String(
                        it.readBytes(),
                        Charsets.UTF_8
                    )
                }
            } else null
        }
        val gson = getGson()

        // Null text skips parsing; a malformed cache entry throws into the catch below.
        return text?.let {
            gson.fromJson<T>(it, object : TypeToken<List<Activity>>() {}.type).also { obj ->
                LogTag.debug("Cache") { "loadFromCache $type [$key] cost = ${SystemClock.uptimeMillis() - start}, obj = $obj" }
            }
        }
    } catch (t: Throwable) {
        // Any read or parse failure is logged and reported as a cache miss.
        LogTag.error("Cache", t)
        null
    }
}
