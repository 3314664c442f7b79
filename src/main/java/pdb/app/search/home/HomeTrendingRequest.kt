/*
 * Loads trending profile groups for the home screen. Unless the user pulled to refresh, it first
 * shows cached groups: the preloaded list if present, otherwise the response cache file. It then
 * calls the typology API. On success the fresh titles replace the state and are written back to
 * the same cache file. On error the state becomes an error only if it holds no data.
 */
package pdb.app.search.home

import pdb.app.base.common.Cache
import pdb.app.repo.typology.TrendingProfilesData
import unnamed.UiState
import unnamed.hasError
import unnamed.loadingState
import unnamed.setErrorIfNoData
import unnamed.successState

internal suspend fun HomeTrendingSearchViewModel.buildHomeTrendingRequest(fromPullToRefresh: Boolean) {
    // 如果不是下拉刷新，需要先加载缓存数据
    if (!fromPullToRefresh) {
        // 设置加载中状态
        profileGroupsState.value = UiState.loadingState()
        // 读取缓存数据，由两种途径来的，预取的和本次要使用的
        var profileGroups = HomeTrendingSearchViewModel.preLoadedProfileGroups
        if (profileGroups == null) {
            // 预取的缓存数据为null，需要重新读取正式的缓存
            profileGroups = loadHomeTrendingFromCache(
                true, Cache.Type.RESPONSE, "home_trending_profiles",
            )
        }
        // 如果缓存数据存在，先展示缓存的热门档案列表（加速首页展示）
        if (profileGroups != null) {
            // An empty cached list leaves the loading state set until the network result arrives.
            if (profileGroups.isNotEmpty()) {
                // 更新成功状态，并展示缓存的卡片列表
                profileGroupsState.value = UiState.successState(profileGroups)
            }
            // Clearing the preload after its first use makes later non-refresh loads read the
            // cache file again instead of reusing the preloaded list.
            HomeTrendingSearchViewModel.preLoadedProfileGroups = null
        }
    }
    // 获取热门档案列表
    val typologyResult = typologyApi.getTrendingProfiles(fromPullToRefresh)
    // Returning here skips both the state update and the cache write, so a failed request leaves
    // the cached file as it was.
    if (typologyResult.error.hasError(true)) {
        // 请求异常，没有数据时更新错误状态
        profileGroupsState.setErrorIfNoData()
        return
    }
    val profileGroups = (typologyResult.data as TrendingProfilesData).titles
    // 更新成功状态，并展示请求得到的卡片列表
    profileGroupsState.value = UiState.successState(profileGroups)
    // 更新缓存数据，用于首页加速
    Cache.storeToCache(profileGroups, Cache.Type.RESPONSE, "home_trending_profiles")
}
