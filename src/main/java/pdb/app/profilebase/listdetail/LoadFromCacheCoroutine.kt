/*
 * Reads a cached ProfileListData JSON string and parses it with Gson. When withLRU is set the
 * string comes from the LRU cache for the given type; otherwise it is read from a file of that
 * name in the type's cache directory. A missing entry gives null, and any thrown error is logged
 * and also gives null, so callers only ever get data or null.
 */
package pdb.app.profilebase.listdetail

import android.os.SystemClock
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.profile.ProfileListData
import unnamed.JsonParser
import unnamed.LogTag
import com.google.gson.reflect.TypeToken

internal class LoadFromCacheCoroutine(
    private val withLRU: Boolean,
    private val type: Cache.Type,
    private val filename: String,
) {
    suspend operator fun invoke(): ProfileListData? {
        return try {
            // The start time in uptime milliseconds is used only for the cost figure in the debug
            // log.
            val enter = SystemClock.uptimeMillis()
            val s = if (withLRU) {
                Cache.getCache(type).get(filename)
            } else {
                val dir = Cache.getCacheDirectory(type)
                val file = File(dir, filename)
                if (file.exists()) {
                    FileInputStream(file).use { String(it.readBytes()) }
                } else {
                    null
                }
            }
            val gson = JsonParser.gson()
            if (s == null) {
                return null
            }
            // The anonymous TypeToken subclass keeps the generic type for Gson.
            val obj = gson.fromJson<ProfileListData>(s, object : TypeToken<ProfileListData>() {}.type)
            LogTag.debug("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - enter}, obj = $obj" }
            obj
        } catch (throwable: Throwable) {
            LogTag.error("Cache", throwable)
            null
        }
    }
}
