/*
 * Reads the cached home trending profile list and parses it with Gson as a JSON list of
 * ProfileGroup. The file comes either through the Cache LRU layer or straight from the type's
 * cache directory. The loader runs on the IO dispatcher and returns null when nothing is cached or
 * any step throws. preLoadHomeTrendingProfiles uses the loader to fill the companion's
 * preLoadedProfileGroups before the view model makes its request.
 */
package pdb.app.search.home

import android.os.SystemClock
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.repo.typology.ProfileGroup
import unnamed.JsonParser
import unnamed.LogTag

internal suspend fun loadHomeTrendingFromCache(
    withLRUCache: Boolean,
    type: Cache.Type,
    filename: String
): List<ProfileGroup>? {
    return withContext(Dispatchers.IO) {
        try {
            val start = SystemClock.uptimeMillis()
            val fileContent: String? = if (withLRUCache) {
                Cache.getCache(type).read(filename)
            } else {
                // Bypasses the LRU layer and reads the whole file as UTF-8; a missing file yields
                // null instead of throwing.
                val file = File(with(Cache) { type.getCacheDirectory() }, filename)
                if (file.exists()) {
                    FileInputStream(file).use { it.readBytes().toString(Charsets.UTF_8) }
                } else {
                    null
                }
            }
            val gson = JsonParser.gson()
            if (fileContent == null) {
                return@withContext null
            }
            val profileGroups = gson.fromJson<List<ProfileGroup>>(fileContent, ProfileGroupListTypeToken().type)
            LogTag.debug("Cache") {
                "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - start}, obj = $profileGroups"
            }
            return@withContext profileGroups
        } catch (e: Throwable) {
            LogTag.error("Cache", e)
        }
        return@withContext null
    }
}

/**
 * Uses the same cache file name that buildHomeTrendingRequest reads and Cache.storeToCache writes
 * after a successful request.
 */
suspend fun HomeTrendingSearchViewModel.Companion.preLoadHomeTrendingProfiles() {
    // 从缓存读取热门档案列表
    val profileGroups = loadHomeTrendingFromCache(
        true, Cache.Type.RESPONSE, "home_trending_profiles",
    )
    // 缓存不为空时保存为预加载数据（加速首页展示）
    if (profileGroups != null && profileGroups.isNotEmpty()) {
        // Only a non-empty list is stored, so an empty or missing cache leaves any earlier
        // preloaded value untouched.
        preLoadedProfileGroups = profileGroups
    }
}
