/*
 * ProfileRepo wraps two lazily created Retrofit services for profile detail, lists, casts, saved
 * profiles and AI friends, and most methods simply forward to them. Its stateful part is a paged
 * AI-friend list. getAIFriendsFlow pulls pages by nextCursor and noMore, accumulates them in
 * aiFriends and publishes a copy through state, while removeAiFriend, appendAddItem and
 * addAiFriend edit the same list and republish it. The cursor and list are not keyed by profile
 * id. Cached first pages and tab order are read before the network call and written after it, so a
 * collector may see a cached value and then a fresh one.
 */
package unnamed

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.profile.ProfileCastsData
import pdb.app.repo.profile.ProfileCrewData
import pdb.app.repo.profile.ProfileData
import pdb.app.repo.profile.ProfileDetailResult
import pdb.app.repo.profile.ProfileListData
import pdb.app.repo.profile.ProfileTabOrderData
import pdb.app.repo.profile.RelatedProfileData
import pdb.app.repo.profile.SavedProfileListData
import pdb.app.repo.profile.SubCategoryData
import pdb.app.repo.profile.UserSavedProfileData

class ProfileRepo {
    private val profileApi: ProfileApi by lazy {
        ApiClient.retrofit().create(ProfileApi::class.java)
    }

    private val friendApi: AiFriendApi by lazy {
        ApiClient.retrofit().create(AiFriendApi::class.java)
    }

    val isNoMore: Boolean get() = noMore

    /**
     * state only ever receives toList() copies, so collectors never observe later in-place changes
     * to aiFriends.
     */
    private val mutableState = MutableStateFlow(ListState<ProfileItem>())
    val state = mutableState as StateFlow<ListState<ProfileItem>>
    private var nextCursor: String? = null
    private var noMore: Boolean = false
    /**
     * Holds AIFriendBean entries mixed with the AddItem marker. Every mutation must be followed by
     * reassigning mutableState.value, or state goes stale.
     */
    private val aiFriends = mutableListOf<ProfileItem>()

    suspend fun fetchProfileDetail(id: String): ProfileDetailResult = profileApi.getDetail(id)

    suspend fun fetchSubCategory(id: String): Result<SubCategoryData>  = profileApi.getSubCategory(id)

    suspend fun fetchRelatedProfiles(id:String): Result<RelatedProfileData>  = profileApi.getRelated(id)

    suspend fun fetchProfileCrew(id: String): Result<ProfileCrewData> = profileApi.getCrew(id)

    fun removeAiFriend(id: String) {
        // removeIf returns true only when an entry matched, so an unknown id leaves state
        // untouched.
        if (aiFriends.removeIf { it is AIFriendBean && it.id == id }) {
            mutableState.value = ListState(
                aiFriends.toList(),
                toLoadState(aiFriends)
            )
        }
    }

    fun appendAddItem() {
        // This check keeps repeated calls from stacking more than one trailing AddItem.
        if (aiFriends.lastOrNull() !is AddItem) {
            aiFriends.add(AddItem)
            mutableState.value = ListState(
                aiFriends.toList(),
                toLoadState(aiFriends)
            )
        }
    }

    fun getAIFriendsFlow(id: String, shouldShowAdd: () -> Boolean): Flow<PagedResult<ProfileItem>> {
        return flow {
            // Once noMore is set, every later collection emits noMore without a request, and
            // nothing here resets noMore or nextCursor.
            if (isNoMore) {
                emit(PagedResult.noMore())
            } else {
                emit(PagedResult.loading())
                // Only the first page is read from and written back to the cache
                val cacheKey = if (nextCursor.isNullOrEmpty() && aiFriends.isEmpty()) "aiFriendsProfile$id" else null
                cacheKey?.let {
                    val cache = loadFromCache<List<AIFriendBean>>(
                        withLRU = true,
                        type = Cache.Type.RESPONSE,
                        filename = it
                    )
                    // The cached page is shown at once and also sits in aiFriends, which is why
                    // the list is cleared before the network page is added.
                    if (cache != null) {
                        aiFriends += cache
                        mutableState.value = ListState(aiFriends.toList(), toLoadState(aiFriends))
                        emit(PagedResult(cache, toLoadState(aiFriends)))
                    }
                }
                val resultCursor: ResultCursor<List<AIFriendBean>> =
                    friendApi.getProfileAiFriends(id, nextCursor)
                ErrorHandler.report(resultCursor.error)
                // The cursor advances from the response, so the next collection asks for the
                // following page.
                nextCursor = resultCursor.data.cursor.nextCursor
                noMore = resultCursor.data.cursor.isNoMore
                val data = resultCursor.data.result ?: emptyList()
                if (cacheKey != null) {
                    aiFriends.clear()
                }
                aiFriends += data
                // AddItem is added only after the last page, and only if the caller's lambda
                // agrees at that moment.
                if (isNoMore && shouldShowAdd()) {
                    aiFriends.add(AddItem)
                }
                mutableState.value = ListState(
                    aiFriends.toList(),
                    toLoadState(aiFriends)
                )
                // The emitted PagedResult carries only this page, while state holds the whole
                // accumulated list.
                emit(PagedResult(data, toLoadState(aiFriends)))

                if (cacheKey != null) {
                    // Only the raw first-page data is cached, without AddItem, and it is written
                    // after the emit.
                    Cache.storeToCache(data, Cache.Type.RESPONSE, cacheKey)
                }
            }
        }
    }

    /**
     * Emits up to twice, first the cached order if one exists and then the server's, which then
     * replaces the cache.
     */
    fun getProfileTabOrder(id: String): Flow<ProfileTabOrderData> =
        flow {
            val cacheKey = "getProfileTabOrder$id"
            val cache = loadFromCache<ProfileTabOrderData>(
                withLRU = true,
                type = Cache.Type.RESPONSE,
                filename = cacheKey
            )
            if (cache != null) {
                emit(cache)
            }
            val data = profileApi.getTabOrder(id)
            ErrorHandler.report(data.error, false)
            emit(data.data)
            Cache.storeToCache(data.data, Cache.Type.RESPONSE, cacheKey)
        }

    suspend fun fetchProfileCasts(
        id: String,
        filter: String,
        FilterId: String,
        cursor: String? = null,
        pageSize: Int = 15
    ): Result<ProfileCastsData> = profileApi.getProfileCasts(id, FilterId, filter, cursor, pageSize)

    suspend fun fetchSavedProfiles(
        category: String,
        filter: String?
    ): Result<SavedProfileListData> = profileApi.getSavedProfiles(category, filter)

    suspend fun fetchUserSavedProfiles(
        category: String,
        filter: String,
        userId: String?
    ): Result<UserSavedProfileData> = profileApi.getUserSavedProfiles(category, filter, userId)

    /**
     * The new friend goes to the front. With add == false every AddItem is dropped, and with null
     * or true they stay.
     */
    fun addAiFriend(aiFriendBean: AIFriendBean, add: Boolean? = null) {
        aiFriends.add(0, aiFriendBean)
        if (add == false) {
            aiFriends.removeIf { it is AddItem }
        }
        mutableState.value = ListState(
            aiFriends.toList(), toLoadState(aiFriends)
        )
    }

    suspend fun fetchProfileList(
        category: String,
        cursor: String,
        filter: String?,
        tab: String? = null,
        pageSize: Int = 15
    ): Result<ProfileListData> = profileApi.getProfileList(category, filter, cursor, tab, pageSize)

    companion object {
        // Being reified and inline lets TypeToken<T> keep the full generic type, for example
        // List<AIFriendBean>, which Gson needs to build the element types. Reading runs on
        // Dispatchers.IO, and any Throwable, including a parse error, is logged and returns null,
        // so callers treat it as a cache miss.
        internal suspend inline fun <reified T> loadFromCache(
            withLRU: Boolean,
            type: Cache.Type,
            filename: String
        ): T? =
            withContext(Dispatchers.IO) {
                try {
                    val t = SystemClock.uptimeMillis()
                    val json: String? = if (withLRU) {
                        Cache.getCache(type).read(filename)
                    } else {
                        val f = File(with(Cache) { type.getCacheDirectory() }, filename)
                        // Without the LRU, a missing file yields null. The bytes are decoded with
                        // the platform default charset.
                        if (!f.exists()) null else f.inputStream().use { String(it.readBytes()) }
                    }
                    if (json == null) return@withContext null

                    val obj = JsonParser.gson().fromJson<T>(
                        json,
                        object : TypeToken<T>() {}.type
                    )
                    AppLog.d("Cache") { "loadFromCache $type [$filename] cost = ${SystemClock.uptimeMillis() - t}, obj = $obj" }
                    obj
                } catch (e: Throwable) {
                    AppLog.e("Cache", e)
                    null
                }
            }

        suspend fun loadCachedProfile(id: String): ProfileData? = loadFromCache<ProfileData>(
            withLRU = true,
            type = Cache.Type.RESPONSE,
            filename = profileDetailKey(id)
        )

        // loadCachedProfile reads under this key, so for id "42" both use "profile_detail_42".
        fun profileDetailKey(id: String) = "profile_detail_$id"
        fun relatedProfileKey(id: String) = "profile_related_$id"
    }
}
