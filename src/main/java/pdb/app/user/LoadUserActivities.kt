/*
 * Loads a user's activity pages cache-first: any non-empty cached list is published at once, then
 * the network result goes to updatePages and is written back under the same cache key.
 */
package pdb.app.user

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.repo.user.Activity
import unnamed.DataState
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
        _pages.value = DataState.loadingState()
        val activities = withContext(Dispatchers.IO) {
            loadFromCache<List<Activity>>(
                withLru = true,
                type = Cache.Type.RESPONSE,
                key = cacheKey
            )
        }
        // A missing or empty cached list leaves the loading state in place until the network
        // answers.
        activities?.let { notNullActivities ->
            if (notNullActivities.isNotEmpty()) {
                _pages.setSuccess(notNullActivities)
            }
        }
        val activityResult = userPageAPI.userPages(userId)
        if (activityResult.error.isError()) {
            // On a failed request the function returns before updatePages and before the cache is
            // overwritten.
            _pages.setErrorIfNoData()
            return
        }

        updatePages(userId, activityResult.data)

        Cache.storeToCache(
            obj = activityResult.data,
            type = Cache.Type.RESPONSE,
            filename = cacheKey,
            withLRU = true
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being handled as a load
        // error.
        throw e
    } catch (t: Throwable) {
        _pages.setErrorIfNoData()
        LogTag.error(TAG, t)
    }
}
