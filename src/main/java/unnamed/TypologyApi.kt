/*
 * Wraps the TypologyApi summary endpoints in cold flows that show cached data first and then fresh
 * network data. Each flow reads a response cache entry keyed by the endpoint path and emits it if
 * found. It then calls the matching Retrofit method, passes the response's error to handle(false),
 * emits the new data and writes it back under the same key. Nothing runs until a flow is
 * collected, and each collection repeats both the cache read and the request.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pdb.app.base.common.Cache
import pdb.app.repo.typology.BannerFooter
import pdb.app.repo.typology.LearningData
import pdb.app.repo.typology.MakeFriendsData
import pdb.app.repo.typology.PersonalityTabData
import pdb.app.repo.typology.QuizzesData
import pdb.app.repo.typology.Tab
import pdb.app.network.Result
import pdb.app.network.ResultData
import pdb.app.repo.typology.HeadingCount
import pdb.app.repo.typology.ProfileGroup
import pdb.app.repo.typology.TrendingProfilesData
import retrofit2.http.GET
import retrofit2.http.Query

suspend fun TypologyApi.personalityTabsFlow(): Flow<PersonalityTabData> = flow {
    val cached = Cache.loadFromCache<PersonalityTabData>(
        Cache.Type.RESPONSE, "/api/v2/summary/tabs_order", withLRU = true
    )
    if (cached != null) {
        emit(cached)
    } else {
        // With nothing cached, a built-in order of six tabs is emitted so the screen has a layout
        // before the network answers; the first constructor argument is false.
        emit(
            PersonalityTabData(
                false, listOf(
                    Tab("", "makeFriends"),
                    Tab("", "planets"),
                    Tab("", "categories"),
                    Tab("", "quizzes"),
                    Tab("", "wiki"),
                    Tab("", "footer")
                )
            )
        )
    }
    // The fresh value is emitted before it is cached, so the collector receives it before the
    // write happens; a collector gets one or two emissions, depending on the cache.
    getPersonalityTabs().let {
        it.error.handle(false)
        emit(it.data)
        Cache.storeToCache(it.data, Cache.Type.RESPONSE, "/api/v2/summary/tabs_order")
    }
}

suspend fun TypologyApi.quizzesFlow(): Flow<QuizzesData> = flow {
    val cached = Cache.loadFromCache<QuizzesData>(
        Cache.Type.RESPONSE, "/api/v2/summary/quizzes", withLRU = true
    )
    if (cached != null) {
        emit(cached)
    }
    getQuizzes().let {
        it.error.handle(false)
        emit(it.data)
        Cache.storeToCache(it.data, Cache.Type.RESPONSE, "/api/v2/summary/quizzes")
    }
}


suspend fun TypologyApi.makeFriendsFlow(): Flow<MakeFriendsData> = flow {
    val cached = Cache.loadFromCache<MakeFriendsData>(
        Cache.Type.RESPONSE, "/api/v2/summary/make_friends", withLRU = true
    )
    if (cached != null) {
        emit(cached)
    }
    getMakeFriends().let {
        it.error.handle(false)
        emit(it.data)
        Cache.storeToCache(it.data, Cache.Type.RESPONSE, "/api/v2/summary/make_friends")
    }
}

suspend fun TypologyApi.footersFlow(): Flow<List<BannerFooter>> = flow {
    val cached = Cache.loadFromCache<List<BannerFooter>>(
        Cache.Type.RESPONSE, "/api/v2/summary/footers", withLRU = true
    )
    if (cached != null) {
        emit(cached)
    }
    getFooters().let {
        it.error.handle(false)
        // A null result list reaches the collector as an empty list, but only a non-empty list is
        // stored, so an empty reply leaves the earlier cached footers in place.
        emit(it.data.result ?: emptyList())
        if (!it.data.result.isNullOrEmpty()) {
            Cache.storeToCache(it.data.result, Cache.Type.RESPONSE, "/api/v2/summary/footers")
        }
    }
}

suspend fun TypologyApi.learningFlow(): Flow<LearningData> = flow {
    val cached = Cache.loadFromCache<LearningData>(
        Cache.Type.RESPONSE, "/api/v2/summary/learning", withLRU = true
    )
    if (cached != null) {
        emit(cached)
    }
    getLearning().let {
        it.error.handle(false)
        emit(it.data)
        Cache.storeToCache(it.data, Cache.Type.RESPONSE, "/api/v2/summary/learning")
    }
}

suspend fun TypologyApi.trendingProfilesFlow(loadText: Boolean): Flow<DataState<List<ProfileGroup>>> = flow {
    // The key leaves out loadText, so results fetched with true and with false share one cache
    // entry, and either may be emitted first.
    val key = "/api/v2/summary/trending_profiles"
    Cache.loadFromCache<List<ProfileGroup>>(Cache.Type.RESPONSE, key, withLRU = true)?.let {
        emit(DataState.successState(it))
    }
    getTrendingProfiles(loadText).let {
        it.error.handle(false)
        emit(DataState.successState(it.data.titles))
        Cache.storeToCache(it.data.titles, Cache.Type.RESPONSE, key)
    }
}

/**
 * The typology home: tab order, trending profiles, quizzes, learning, footers and make-friends
 * cards, and the heading counts.
 */
interface TypologyApi {
    @GET("/api/v2/summary/tabs_order")
    suspend fun getPersonalityTabs(): Result<PersonalityTabData>

    @GET("/api/v2/summary/quizzes")
    suspend fun getQuizzes(): Result<QuizzesData>

    @GET("/api/v2/summary/make_friends")
    suspend fun getMakeFriends(): Result<MakeFriendsData>

    @GET("/api/v2/summary/footers")
    suspend fun getFooters(): Result<ResultData<List<BannerFooter>>>

    @GET("/api/v2/summary/learning")
    suspend fun getLearning(): Result<LearningData>

    @GET("/api/v2/summary/trending_profiles")
    suspend fun getTrendingProfiles(@Query("loadText") loadText: Boolean): Result<TrendingProfilesData>

    /**
     * headingCount has no flow wrapper in this file, so its caller gets the network Result
     * directly, without the cache.
     */
    @GET("/api/v2/summary/heading_count")
    suspend fun headingCount(): Result<HeadingCount>
}
