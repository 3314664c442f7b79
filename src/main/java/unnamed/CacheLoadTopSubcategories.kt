/*
 * Restores a List of TopSubcategory from the JSON cache. The text comes from the Cache store when
 * withLRU is set, or otherwise from a file beside the type's cache directory root. A TypeToken
 * keeps the generic list type for Gson, and every failure path returns null after logging.
 */
package unnamed

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.category.TopSubcategory

class CacheLoadTopSubcategories(
    private val withLRU: Boolean,
    private val type: Cache.Type,
    private val filename: String
) {
    fun load(): List<TopSubcategory>? {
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
        // Reaching here needs non-null json; the elvis inside the call returns null early, before
        // any parse cost is logged.
        return try {
            gson().fromJson<List<TopSubcategory>?>(
                json ?: return null,
                object : TypeToken<List<TopSubcategory>>() {}.type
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
