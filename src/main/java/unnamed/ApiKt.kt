/*
 * Builds cache-then-network flows for planet data, each keyed in the response cache by a
 * request-path string that is used only as a cache filename. Card and filter flows first emit a
 * loading Resource, then any cached value, then the fresh value, which is also stored. Any
 * exception becomes a reported error state. Profile paging uses the cache only for the first page.
 * fetchPlanets emits plain data, and errors from throwIfError reach the collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.error
import pdb.app.base.ui.loading
import pdb.app.personality.api.PlanetCardData
import pdb.app.personality.api.PlanetFiltersResult
import pdb.app.personality.api.PlanetsData
import pdb.app.repo.profile.Profile

suspend fun PlanetApi.Companion.getPlanetCards(
    api: PlanetApi,
    typeId: String
) = flow<Resource<PlanetCardData>> {
    val requestUrl = "/api/v2/personalities/${typeId}/cards"
    emit(Resource.loadingState())

    Cache.loadFromCache<PlanetCardData>(
        withLRU = true,
        type = Cache.Type.RESPONSE,
        filename = requestUrl
    )?.let { emit(Resource.successState(it)) }

    val result = api.getCards(typeId)
    // When handle() returns true, nothing more is emitted and the cache is not overwritten, so the
    // last value the collector saw stays the cached one or the loading state.
    if (!result.error.handle()) {
        emit(Resource.successState(result.data))
        Cache.storeToCache(result.data, Cache.Type.RESPONSE, requestUrl)
    }
}.catch {
    // Catches exceptions from the cache load, the API call or the store, so an error state can
    // follow a success already emitted.
    it.report()
    emit(Resource.errorState())
}

suspend fun PlanetApi.Companion.getPlanetFilters(
    api: PlanetApi,
    typeId: String
) = flow<Resource<PlanetFiltersResult>> {
    val requestUrl = "/api/v2/personalities/${typeId}/filters"
    emit(Resource.loadingState())

    Cache.loadFromCache<PlanetFiltersResult>(
        withLRU = true,
        type = Cache.Type.RESPONSE,
        filename = requestUrl
    )?.let { emit(Resource.successState(it)) }

    val result = api.getFilters(typeId)
    if (!result.error.handle()) {
        emit(Resource.successState(result.data))
        Cache.storeToCache(result.data, Cache.Type.RESPONSE, requestUrl)
    }
}.catch {
    it.report()
    emit(Resource.errorState())
}

fun PlanetApi.Companion.getPlanetProfiles(
    api: PlanetApi,
    typeId: String,
    source: String?,
    sourceID: String?,
    nextCursor: String?
) = flow<PagedResult<Profile>> {
    // Null parts appear as the text "null" in the key, so the first page with a null cursor is
    // cached under a path ending in "/null".
    val requestUrl =
        "/api/v2/personalities/${typeId}/pureProfiles/${source}/${sourceID}/${nextCursor}"

    // A null or empty cursor means first page; only then is the cache read and written and the
    // list replaced.
    val isRefresh = nextCursor.isNullOrEmpty()

    emit(PagedResult.loading())
    val cachedList =
        if (isRefresh) Cache.loadFromCache<List<Profile>>(
            withLRU = true,
            type = Cache.Type.RESPONSE,
            filename = requestUrl
        ) else null
    // Only the first page shows cached data or a loading placeholder
    if (isRefresh) {
        if (cachedList != null) {
            emit(
                PagedResult(
                    items = cachedList,
                    state = LoadState.SUCCESS,
                    reset = true
                )
            )
        } else {
            // cachedList is always null in this branch, so the placeholder carries no items.
            emit(
                PagedResult(
                    items = cachedList,
                    state = LoadState.LOADING,
                    reset = true
                )
            )
        }
    }

    val result = api.getPureProfiles(
        typeId = typeId,
        source = source, sourceID = sourceID,
        cursor = nextCursor
    )
    if (result.error.handle()) {
        emit(PagedResult.error())
    } else if (result.data.cursor.isNoMore) {
        // On later pages reset is false, so the final page is appended instead of replacing the
        // list.
        emit(
            PagedResult(
                items = result.data.result,
                state = LoadState.NO_MORE,
                reset = isRefresh,
                cursor = result.data.cursor.nextCursor
            )
        )
        if (isRefresh) {
            Cache.storeToCache(result.data.result.orEmpty(), Cache.Type.RESPONSE, requestUrl)
        }
    } else {
        val data = result.data.result ?: emptyList()
        // Skip the list when it equals the cached one already shown
        val newData = data.takeIf { it != cachedList }
        emit(
            PagedResult(
                items = newData,
                state = LoadState.SUCCESS,
                reset = isRefresh && !newData.isNullOrEmpty(),
                cursor = result.data.cursor.nextCursor
            )
        )
        if (isRefresh) {
            Cache.storeToCache(data, Cache.Type.RESPONSE, requestUrl)
        }
    }
}.catch {
    it.report()
    emit(PagedResult.error())
}

suspend fun PlanetApi.Companion.fetchPlanets(api: PlanetApi): Flow<PlanetsData> {
    return flow {
        val requestUrl = "/api/v2/summary/typesv2"
        Cache.loadFromCache<PlanetsData>(
            withLRU = true,
            type = Cache.Type.RESPONSE,
            filename = requestUrl
        )?.let { emit(it) }

        val result = api.getPlanetSummary()
        // Nothing in this flow catches the exception, so after any cached emission it ends the
        // flow at the collector.
        result.error.throwIfError()

        emit(result.data)
        Cache.storeToCache(result.data, Cache.Type.RESPONSE, requestUrl)
    }
}
