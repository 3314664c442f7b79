package pdb.app.user

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.repo.user.Activity
import unnamed.LoadingType
import unnamed.LogTag
import unnamed.isError
import unnamed.loadingState
import unnamed.setErrorIfNoData
import unnamed.setSuccess

internal suspend fun HomeUserProfileViewModel.loadUserActivities(
    userId: String
) {
    val cacheKey = "user_activity_$userId"
    try {
        // Loading is set first; non-empty cached data then replaces it before the network call.
        getPageSchemaState().value = loadingState(LoadingType.DEFAULT)
        val activities = withContext(Dispatchers.IO) {
            loadFromCache<List<Activity>>(
                withLru = true,
                type = Cache.Type.RESPONSE,
                key = cacheKey
            )
        }
        // An empty cached list is ignored, so loading stays.
        activities?.let { notNullActivities ->
            if (notNullActivities.isNotEmpty()) {
                getPageSchemaState().setSuccess(notNullActivities)
            }
        }
        val activityResult = getUserRepo().getUserActivity(userId)
        // Returning here means the cache is not overwritten with a failed result.
        if (activityResult.error.isError()) {
            getPageSchemaState().setErrorIfNoData()
            return
        }

        setDefaultCollections(userId, activityResult.result.activities)

        // Only a successful fetch reaches the cache write.
        Cache.storeToCache(
            obj = activityResult.result.activities,
            type = Cache.Type.RESPONSE,
            key = cacheKey,
            withLRU = true
        )
    } catch (t: Throwable) {
        getPageSchemaState().setErrorIfNoData()
        LogTag.error(getLogTag(), t)
    }
}
