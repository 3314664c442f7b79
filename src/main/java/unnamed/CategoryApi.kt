/*
 * Turns CategoryApi calls into cache-then-network flows. A first-page copy is read from the
 * RESPONSE cache on the IO dispatcher and emitted before the request, then the server result
 * follows. Only after emitting the fresh first page is it written back under the same key. The
 * paged fetchers compare the cached page with the fresh one, so an unchanged page is sent with no
 * data and no reset.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.error
import pdb.app.base.ui.fromList
import pdb.app.base.ui.loading
import pdb.app.repo.category.BasicCategoryInfo
import pdb.app.repo.category.RecommendCategoryData
import pdb.app.repo.category.TopSubcategory
import pdb.app.repo.profile.Profile
import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.repo.category.AllRecommendCategoriesItem
import pdb.app.repo.category.CategoryInfoData
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Two subcategories match when id, name and image picURL are all equal. A null image on both sides
 * compares equal, and every other field is ignored, so a change elsewhere alone does not count as
 * new data.
 */
private fun topSubcategoryComparator(): (from: TopSubcategory, to: TopSubcategory) -> Boolean {
    return { from, to ->
        from.id == to.id && from.name == to.name && from.image?.picURL == to.image?.picURL
    }
}

/**
 * Cached info, if any, is emitted as SUCCESS before the request, so a collector can see two
 * successes: cached, then fresh.
 */
suspend fun CategoryApi.Companion.fetchCategoryInfo(api: CategoryApi, id: String): Flow<ResultState<BasicCategoryInfo>> {
    return flow {
        val key = "BasicCategoryInfo_$id"
        emit(ResultState.loadingState())
        withContext(Dispatchers.IO) {
            CacheLoadBasicInfo(true, Cache.Type.RESPONSE, key).load()
        }?.run {
            emit(ResultState(data = this, state = LoadState.SUCCESS))
        }
        val result = api.getBasicInfo(id)
        // On an API error the flow stops after the error state and leaves the cache untouched.
        if (result.error.hasError()) {
            emit(ResultState.errorState())
            return@flow
        }
        val data = result.data.category
        emit(ResultState.successState(data))
        // This write runs after emitting, so an exception from it reaches catch and follows the
        // success with an error state.
        Cache.storeToCache(data, Cache.Type.RESPONSE, key, true)
    }.catch { e ->
        Logger.error(throwable = e)
        emit(ResultState.errorState())
    }
}

fun CategoryApi.Companion.fetchProfiles(
    api: CategoryApi,
    id: String,
    sort: String,
    nextCursor: String?,
    limit: Int = 10
): Flow<PagedResult<Profile>> {
    return flow {
        // Only first pages read or write this key. A null cursor puts the text null into it while
        // an empty one leaves it blank, so the two first-page forms use different entries.
        val key = "CategoryProfiles-$id-$sort-$nextCursor"
        val isFirstPage = nextCursor.isNullOrEmpty()
        emit(PagedResult.loading())
        // The cached first page is emitted even when nothing was cached
        val oldData = if (isFirstPage) {
            withContext(Dispatchers.IO) {
                CacheLoadProfiles(true, Cache.Type.RESPONSE, key).load()
            }.also {
                emit(PagedResult.fromList(it))
            }
        } else {
            null
        }
        val cResult = api.getProfiles(id, sort, nextCursor, limit)
        if (cResult.error.hasError(false)) {
            // Error
            emit(PagedResult.error())
            return@flow
        }
        val data = cResult.data.result ?: emptyList()
        // Example: cached [a, b] and fresh [a, b] give result null with reset false, while fresh
        // [a, c] gives [a, c] with reset true. Later pages always carry their data with reset
        // false. The fresh page is stored even when it matched.
        val sameData = isFirstPage && isSameList(oldData, data)
        val resetList = isFirstPage && !sameData
        val result = if (sameData) null else data
        emit(
            PagedResult(
                result,
                cResult.data.cursor.noMoreElseSuccess(),
                reset = resetList,
                cursor = cResult.data.cursor.nextCursor
            )
        )
        if (isFirstPage) {
            Cache.storeToCache(data, Cache.Type.RESPONSE, key, true)
        }
    }.catch { e ->
        Logger.error(throwable = e)
        emit(PagedResult.error())
    }
}

fun CategoryApi.Companion.fetchTopSubcategories(
    api: CategoryApi,
    id: String,
    nextCursor: String?,
    limit: Int = 9
): Flow<PagedResult<TopSubcategory>> {
    return flow {
        val key = "topSubcategoryByCategory_$id-$nextCursor"
        val isFirstPage = nextCursor.isNullOrEmpty()
        emit(PagedResult.loading())
        // Unlike the profiles flow, a missing cache entry emits nothing here, and a hit is sent as
        // SUCCESS with reset true.
        val oldData = if (isFirstPage) {
            withContext(Dispatchers.IO) {
                CacheLoadTopSubcategories(true, Cache.Type.RESPONSE, key).load()
            }?.also {
                emit(PagedResult(it, LoadState.SUCCESS, reset = true))
            }
        } else {
            null
        }
        val cResult = api.getTopSubcategories(id, nextCursor, limit)
        if (cResult.error.hasError()) {
            // Error
            emit(PagedResult.error())
            return@flow
        }
        val data = cResult.data.result ?: emptyList()
        // Matching uses topSubcategoryComparator rather than plain equality.
        val sameData = isFirstPage && isSameItems(
            oldData, data,
            itemComparator = topSubcategoryComparator()
        )
        val resetList = isFirstPage && !sameData
        val result = if (sameData) null else data
        emit(
            PagedResult(
                result,
                cResult.data.cursor.noMoreElseSuccess(),
                reset = resetList,
                cursor = cResult.data.cursor.nextCursor
            )
        )
        if (isFirstPage) {
            Cache.storeToCache(data, Cache.Type.RESPONSE, key, true)
        }
    }.catch { e ->
        Logger.error(throwable = e)
        emit(PagedResult.error())
    }
}

fun CategoryApi.Companion.recommendCategoriesFlow(api: CategoryApi, nextCursor: String?): Flow<RecommendCategoryData> {
    return flow {
        val key = "recommendCategoryData"
        // Only a null cursor counts as the first page here; an empty string skips both the cache
        // read and the cache write.
        val isFirstPage = nextCursor == null
        if (isFirstPage) {
            withContext(Dispatchers.IO) {
                CacheLoadRecommendCategory(true, Cache.Type.RESPONSE, key).load()
            }?.run {
                emit(this)
            }
        }
        val result = api.getRecommendCategory(nextCursor)
        // handle runs before anything is emitted. The catch below only logs, so any exception ends
        // the flow with no error value for the collector.
        result.error.handle()
        emit(result.data)
        if (isFirstPage) {
            Cache.storeToCache(result.data, Cache.Type.RESPONSE, key, true)
        }
    }.catch { e ->
        Logger.error(throwable = e)
    }
}

/**
 * Categories: basic info, their profiles and top subcategories, recommended and all categories.
 */
interface CategoryApi {
    /**
     * The leading slash makes each path start at the host root of the Retrofit base URL.
     */
    @GET("/api/v2/categories/{id}")
    suspend fun getBasicInfo(@Path("id") id: String): Result<CategoryInfoData>

    /**
     * Retrofit omits a null nextCursor query parameter, which is how the first page is requested.
     */
    @GET("/api/v2/categories/{id}/profiles")
    suspend fun getProfiles(
        @Path("id") id: String,
        @Query("sort") sort: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("limit") limit: Int,
    ): ResultCursor<List<Profile>>

    @GET("/api/v2/categories/{id}/top_subcategories")
    suspend fun getTopSubcategories(
        @Path("id") id: String,
        @Query("nextCursor") nextCursor: String?,
        @Query("limit") limit: Int,
    ): ResultCursor<List<TopSubcategory>>

    @GET("/api/v2/categories/recommend")
    suspend fun getRecommendCategory(@Query("nextCursor") nextCursor: String?): Result<RecommendCategoryData>

    @GET("/api/v2/categories")
    suspend fun fetchAll(): ResultCursor<List<AllRecommendCategoriesItem>>

    /**
     * This empty companion lets the fetchers above be called as CategoryApi.fetchProfiles and the
     * like.
     */
    companion object
}

/** The all-categories screen names the category service so. */
typealias CategoryService = CategoryApi
