package pdb.app.user

import android.os.SystemClock
import java.io.File
import pdb.app.base.common.Cache
import pdb.app.repo.collections.Collection
import unnamed.JsonParser
import unnamed.Logger

private class LoadFromCache(
    val withLRU: Boolean,
    val type: Cache.Type,
    val filename: String
) {
    /**
     * Returns null when the cache has no content, when the JSON parses to null, or on any thrown
     * error, which is logged.
     */
    operator fun invoke(): List<Collection>? = try {
        val stime = SystemClock.uptimeMillis()
        // withLRU reads through the cache object; otherwise the file is read directly from the
        // type's directory as UTF-8.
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
