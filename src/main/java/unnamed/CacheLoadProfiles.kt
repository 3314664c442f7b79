/*
 * Loads a cached list of Profile objects stored as JSON. With withLRU it reads through
 * Cache.getCache(type); otherwise it reads the raw file under the type's cache directory as UTF-8,
 * and a missing file gives null. Gson rebuilds the list through an anonymous TypeToken so the
 * element type survives erasure.
 */
package unnamed

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.profile.Profile

class CacheLoadProfiles(
    private val withLRU: Boolean,
    private val type: Cache.Type,
    private val filename: String
) {
    fun load(): List<Profile>? {
        val begin = SystemClock.uptimeMillis()
        val json = try {
            if (withLRU) {
                Cache.getCache(type).read(filename)
            } else {
                val file = File(with(Cache) { type.getCacheDirectory() }, filename)
                if (!file.exists()) {
                    null
                } else {
                    FileInputStream(file).use { it.readBytes().toString(Charsets.UTF_8) }
                }
            }
        } catch (e: Throwable) {
            Logger.error("Cache", e)
            return null
        }
        // Any read or parse error is logged and becomes null, so callers treat a broken entry the
        // same as an absent one.
        return try {
            gson().fromJson<List<Profile>?>(
                json ?: return null,
                object : TypeToken<List<Profile>>() {}.type
            ).also {
                Logger.info("Cache") {
                    "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - begin}, obj = $it"
                }
            }
        } catch (e: Throwable) {
            Logger.error("Cache", e)
            null
        }
    }
}
