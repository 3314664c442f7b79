/*
 * Reads one cached BasicCategoryInfo entry as JSON text and parses it with Gson. withLRU chooses
 * between the Cache object's store for the type and a plain file in that type's cache directory.
 * The read and the parse each have their own try, so a failure in either is logged and gives null
 * instead of throwing.
 */
package unnamed

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.category.BasicCategoryInfo

class CacheLoadBasicInfo(
    private val withLRU: Boolean,
    private val type: Cache.Type,
    private val filename: String
) {
    fun load(): BasicCategoryInfo? {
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
        return try {
            // A missing entry returns null before parsing and skips the timing log. The logged
            // cost covers both the read and the parse.
            gson().fromJson<BasicCategoryInfo?>(
                json ?: return null,
                object : TypeToken<BasicCategoryInfo>() {}.type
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
