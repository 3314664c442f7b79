/*
 * Loads a user's default collections in two steps. First it reads a cached JSON copy on the IO
 * dispatcher and publishes it to model._defaultCollections. Then it fetches fresh data from
 * model.collectionAPI, publishes that, and writes it back to the cache. A cache failure never
 * blocks the fetch.
 */
package pdb.app.user

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.repo.collections.AllUserDefaultCollectionData
import unnamed.AdLogger
import pdb.app.user.HomeUserProfileViewModel.AllUserDefaultCollectionTypeToken
import unnamed.JsonParser as JsonUtils
import unnamed.hasFailed

class UserDefaultFoldersLoader(private val userId: String, private val model: HomeUserProfileViewModel) {
    
    suspend fun load() {
        // The key is per user. For example, userId "42" gives userDefaultFolders_42, so the read
        // here and the store at the end use the same entry.
        val cachekey = "userDefaultFolders_${userId}"

        // Show the cached folders first, then refresh them from the network
        val cacheResponse = withContext(Dispatchers.IO) {
            // Any exception from reading or parsing is logged and becomes null, so a corrupt entry
            // only skips the cached display.
            runCatching {
                val startTime = SystemClock.uptimeMillis()
                val cacheData = Cache.getCache(Cache.Type.RESPONSE).get(cachekey)
                if (cacheData != null) {
                    val allUserDefaultCollectionData: AllUserDefaultCollectionData? =
                        JsonUtils.gson().fromJson(cacheData, AllUserDefaultCollectionTypeToken().getType())
                    AdLogger.d(
                        "Cache",
                        CacheLoadLogMessage(
                            Cache.Type.RESPONSE,
                            cachekey,
                            startTime,
                            allUserDefaultCollectionData
                        )
                    )
                    allUserDefaultCollectionData
                } else {
                    null
                }
            }.getOrElse {
                AdLogger.e("Cache", it)
                null
            }
        }

        val cachedMyDefaultFolders = cacheResponse
        if (cachedMyDefaultFolders != null) {
            model._defaultCollections.value = cachedMyDefaultFolders.collections
        }

        val allUserDefaultCollectionResponse =
            model.collectionAPI.getUserDefaultCollections(userId)
        // A failed fetch returns before the state or the cache is touched, so any cached folders
        // stay displayed and the stored entry is kept.
        if (allUserDefaultCollectionResponse.error.hasFailed()) {
            return
        }
        model._defaultCollections.value = allUserDefaultCollectionResponse.data.collections
        // Only successful response data is cached, under the key read above, for the next load.
        Cache.storeToCache(
            allUserDefaultCollectionResponse.data,
            Cache.Type.RESPONSE,
            cachekey
        )
    }
}
