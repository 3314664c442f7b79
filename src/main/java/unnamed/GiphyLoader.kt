/*
 * Fetches GIF lists from a Retrofit-built Giphy service and passes each response's error to
 * ErrorHandler before returning it. The two Flow builders first emit any response cached under a
 * key built from their arguments. They then fetch on the IO dispatcher, emit the fresh response
 * and store it under that key. The plain suspend calls run on the caller's dispatcher and skip the
 * cache.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.common.giphy.GiphyItem
import pdb.app.network.ResultCursor

class GiphyLoader {
    /**
     * The service is created on first use, not when the loader is constructed.
     */
    private val api: GiphyApi by lazy { LanguageConstants.retrofit().create(GiphyApi::class.java) }

    // Emits the cached response first (if any), then the fresh one, which is cached afterwards.
    suspend fun greetingGif(nextCursor: String? = null): Flow<ResultCursor<List<GiphyItem>>> = flow {
        // A null cursor is added as the text "null", so the first page's key is "greetingGifnull".
        val key = "greetingGif$nextCursor"
        Cache.loadFromCache<ResultCursor<List<GiphyItem>>>(Cache.Type.RESPONSE, key, true)
            ?.let { emit(it) }

        // Only the fetch runs on IO, while emit stays outside withContext because a flow may not
        // emit from a different context.
        val mutableList = withContext(Dispatchers.IO) {
            val greeting = api.greeting()
            ErrorHandler.handle(greeting.error, false)
            greeting
        }
        emit(mutableList)
        // The response is stored after emit, so a collector that cancels on the fresh value leaves
        // the cache unwritten.
        Cache.storeToCache(mutableList, Cache.Type.RESPONSE, key)

    }

    suspend fun loadTrending(): ResultCursor<List<GiphyItem>> {
        val trending = api.trending()
        ErrorHandler.handle(trending.error, false)
        return trending
    }

    suspend fun searchGif(keyword: String?, nextCursor: String?): ResultCursor<List<GiphyItem>> {
        val search = api.search(keyword, nextCursor)
        ErrorHandler.handle(search.error, false)
        return search

    }

    fun searchGifFlow(keyword: String, nextCursor: String? = null): Flow<ResultCursor<List<GiphyItem>>> = flow {
        // Keyword and cursor are joined with no separator, so "cats" with a null cursor gives
        // "searchGifFlowcatsnull".
        val key = "searchGifFlow$keyword$nextCursor"
        Cache.loadFromCache<ResultCursor<List<GiphyItem>>>(Cache.Type.RESPONSE, key, true)
            ?.let { emit(it) }

        val mutableList = withContext(Dispatchers.IO) {
            searchGif(keyword, nextCursor)
        }
        emit(mutableList)
        Cache.storeToCache(mutableList, Cache.Type.RESPONSE, key)
    }
}
