/*
 * Fetches a cached RecommendCategoryData snapshot by filename, either from the Cache store
 * (withLRU true) or from the file of that name in the type's cache directory. The text is then
 * decoded by Gson. Null comes back when the entry is absent, unreadable or not valid JSON for the
 * type.
 */
package unnamed

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import pdb.app.base.common.Cache
import pdb.app.repo.category.RecommendCategoryData

class CacheLoadRecommendCategory(
    private val withLRU: Boolean,
    private val type: Cache.Type,
    private val filename: String
) {
    fun load(): RecommendCategoryData? {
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
        // The Gson decode sits in its own try, so bad JSON is logged under the Cache tag and
        // returns null. The debug line reports elapsed milliseconds since begin along with the
        // object.
        return try {
            gson().fromJson<RecommendCategoryData?>(
                json ?: return null,
                object : TypeToken<RecommendCategoryData>() {}.type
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
