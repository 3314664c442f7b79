package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.network.UserConfigs
import pdb.app.repo.user.Interest
import pdb.app.repo.user.OnlineUserSummaryData
import pdb.app.repo.user.UserDivisionData
import pdb.app.repo.user.UserSimilarRolesData

// Each cached flow emits the stored copy first (if any), then the fresh network data, and stores it.
suspend fun UserAPI.getConfigsFlow(
    userId: String
): Flow<UserConfigs> = flow {
    // This filename must match the one passed to storeToCache below, or the stored copy is never
    // read back.
    Cache.loadFromCache<UserConfigs>(
        type = Cache.Type.RESPONSE,
        filename = "pdbUserConfigs$userId",
        withLRU = true
    )?.let { emit(it) }
    getUserConfigs(userId).run {
        error.handle(false)
        // The main tab setting is written only when the server sends one; otherwise the stored
        // value stays.
        data.selectedMainTab?.let {
            ConfigManager.set("MainTabID", it)
        }
        emit(data)
        Cache.storeToCache(data, Cache.Type.RESPONSE, "pdbUserConfigs$userId")
    }
}.distinctUntilChanged()

/**
 * This flow has no cache step and emits only the network result.
 */
suspend fun UserAPI.getOnlineSummaryUsersFlow(
    source: OnlineSource,
    sourceID: String,
): Flow<OnlineUserSummaryData> = flow {
    getOnlineSummaryUsers(source.key, sourceID).run {
        error.handle()
        emit(data)
    }
}

suspend fun UserAPI.getSimilarRolesFlow(
    userId: String
): Flow<UserSimilarRolesData> = flow {
    Cache.loadFromCache<UserSimilarRolesData>(
        type = Cache.Type.RESPONSE,
        filename = "SimilarRoles$userId",
        withLRU = true
    )?.let { emit(it) }
    getSimilarRoles(userId).run {
        error.handle(false)
        emit(data)
        Cache.storeToCache(data, Cache.Type.RESPONSE, "SimilarRoles$userId")
    }
}.distinctUntilChanged()

suspend fun UserAPI.getUserDivisionsFlow(
    userId: String,
): Flow<UserDivisionData> = flow {
    Cache.loadFromCache<UserDivisionData>(
        type = Cache.Type.RESPONSE,
        filename = "UserDivisions$userId",
        withLRU = true
    )?.let { emit(it) }
    getUserDivisions(userId).run {
        error.handle(false)
        emit(data)
        Cache.storeToCache(data, Cache.Type.RESPONSE, "UserDivisions$userId")
    }
}.distinctUntilChanged()

suspend fun UserAPI.getUserInterestFlow(
    myUid: String,
    userId: String
): Flow<List<Interest>> = flow {
    // The cache key holds both ids, so each viewer keeps a separate cached copy of another user's
    // interests.
    Cache.loadFromCache<List<Interest>>(
        type = Cache.Type.RESPONSE,
        filename = "userInterest$myUid$userId",
        withLRU = true
    )?.let { emit(it) }
    getUserInterest(userId)
        .run {
            error.handle(false)
            // A missing result becomes an empty list, so an empty list is emitted and cached
            // instead of null.
            data.result
                .orEmpty()
        }
        .let { data ->
            emit(data)
            Cache.storeToCache(data, Cache.Type.RESPONSE, "userInterest$myUid$userId")
        }
}.distinctUntilChanged()
