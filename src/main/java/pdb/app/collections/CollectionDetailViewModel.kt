/*
 * Backs a collection detail screen with one shared collection-meta state and three independent
 * cursor-paged lists: profiles, subcategory lists, and post or analysis items. Meta comes either
 * from a created collection or from a default collection built locally. Both meta loaders publish
 * any cached copy first, then overwrite it with the network response and write that back to the
 * cache. Each list keeps a mutable ArrayList, a cursor and a no-more flag that its load flow
 * advances one page per collection, and publishes copies as snapshots. The reset methods clear
 * these so the next load starts from the first page, while removals and likes mutate the shared
 * meta object in place and republish it.
 */
package pdb.app.collections

import android.content.Context
import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.error
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMore
import pdb.app.common.UserViewModel
import pdb.app.repo.collections.CollectionData
import pdb.app.repo.collections.CollectionInfo
import pdb.app.repo.collections.CollectionItem
import pdb.app.repo.collections.DefaultCollectionData
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.Subcategory
import pdb.app.wording.R
import unnamed.ApiClient
import unnamed.AppEvents
import unnamed.AppLog
import unnamed.CollectionApi
import unnamed.CollectionChangeEvent
import unnamed.CollectionDeletedEvent
import unnamed.CollectionItemRemovedEvent
import unnamed.CollectionType
import unnamed.DataState
import unnamed.LoadState
import unnamed.SubcategoryCard
import unnamed.cursorState
import unnamed.idleState
import unnamed.isNotSuccess
import unnamed.showError
import unnamed.pd0
import unnamed.updateData
import unnamed.setErrorIfNoData
import unnamed.setLoadingIfNoData
import unnamed.setSuccess
import unnamed.successState

class CollectionDetailViewModel : UserViewModel() {

    /**
     * Created on first use, so building the Retrofit service waits until a load or action actually
     * runs.
     */
    private val collectionApi by lazy {
        ApiClient.retrofit().create(CollectionApi::class.java)
    }

    // =========================================
    // collection meta
    // =========================================

    private val collectionState = MutableStateFlow<DataState<CollectionInfo>>(DataState.idleState())
    val collectionStateFlow: StateFlow<DataState<CollectionInfo>> = collectionState

    /**
     * Cache-then-network: a cached CollectionData is published first, then the fresh response
     * replaces it. An error response or an exception ends the coroutine before the cache is
     * written, so the stored copy is only replaced by a successful response.
     */
    fun loadCreatedMeta(collectionId: String) {
        launch {
            collectionState.setLoadingIfNoData()
            try {
                // For collection id "42" the key is "createdCollectionMeta42"; default collections
                // use a different prefix, so the two kinds never share an entry.
                val cacheKey = "createdCollectionMeta$collectionId"
                val cacheCollectionData = Cache.loadFromCache<CollectionData>(
                    Cache.Type.RESPONSE,
                    cacheKey
                )
                if (cacheCollectionData != null) {
                    collectionState.setSuccess(cacheCollectionData.collection)
                }
                val collectionResult = collectionApi.getCollectionMeta(collectionId)
                if (collectionResult.error.isNotSuccess()) {
                    collectionState.setErrorIfNoData()
                    return@launch
                }
                // Assigned directly rather than through setSuccess, so the server's value replaces
                // any cached one.
                collectionState.value = DataState.successState(collectionResult.data.collection)
                Cache.storeToCache(collectionResult.data, Cache.Type.RESPONSE, cacheKey)
            } catch (e: Throwable) {
                collectionState.setErrorIfNoData()
                AppLog.e(TAG, e)
            }
        }
    }

    /**
     * Optimistic update: the flag is flipped and published before the request, and the earlier
     * value is restored on an error response or exception. Does nothing when no meta is loaded
     * yet. A null isLiked counts as not liked, so the first toggle sends a like.
     */
    fun toggleLike(id: String) {
        val meta = collectionState.value.data ?: return
        // Captured before the flip; it chooses the endpoint and is the value restored on failure.
        val preIsLike = meta.isLiked == true
        if (meta.isLiked == true) meta.setIsLke(false) else meta.setIsLke(true)
        // The same meta object is mutated and then wrapped in a new DataState for collectors.
        collectionState.value = DataState.successState(meta)
        launch {
            try {
                val result = if (preIsLike) {
                    collectionApi.unlikeCollection(id)
                } else {
                    collectionApi.likeCollection(id)
                }
                // An error response restores the flag silently; only a thrown exception also calls
                // showError.
                if (result.error.isNotSuccess()) {
                    meta.setIsLke(preIsLike)
                    collectionState.value = DataState.successState(meta)
                }
            } catch (e: Throwable) {
                AppLog.e(TAG, e)
                meta.setIsLke(preIsLike)
                collectionState.value = DataState.successState(meta)
                e.showError()
            }
        }
    }

    /**
     * Mutates the loaded meta in place without republishing the state; for a default collection
     * the override is empty, so nothing changes.
     */
    fun updateNameDesc(name: String, description: String) {
        val collection = collectionStateFlow.value.data ?: return
        collection.updateNameDesc(name, description)
    }

    /**
     * The title is resolved before launching, so an unsupported type throws on the caller's thread
     * rather than inside the coroutine. Example: CollectionType.POST reaches the else branch and
     * throws.
     */
    fun loadDefaultMeta(userId: String, context: Context, type: CollectionType) {
        val title = when (type) {
            CollectionType.PROFILE -> context.getString(R.string.saved_profiles)
            CollectionType.SUBCATEGORY -> context.getString(R.string.saved_profile_list)
            else -> {
                throw RuntimeException("Unsupported type $type")
            }
        }
        launch {
            collectionState.setLoadingIfNoData()
            try {
                // The key combines user id and type, so one user's saved profiles and saved
                // profile lists are cached separately.
                val cacheKey = "defaultCollection$userId$type"
                val cacheDCD = Cache.loadFromCache<DefaultCollectionData>(
                    Cache.Type.RESPONSE,
                    cacheKey
                )
                if (cacheDCD != null) {
                    // The cached response is wrapped the same way as the fresh one, so both show
                    // the localized title rather than a name from the server.
                    collectionState.setSuccess(makeDefaultCollection(userId, title, cacheDCD))
                }
                val content = collectionApi.getDefaultCollection(userId, type.text)
                if (content.error.isNotSuccess()) {
                    collectionState.setErrorIfNoData()
                    return@launch
                }
                val dcd = content.data
                collectionState.value = DataState.successState(makeDefaultCollection(userId, title,
                    dcd
                ))
                Cache.storeToCache(dcd, Cache.Type.RESPONSE, cacheKey)
            } catch (e: Throwable) {
                collectionState.setErrorIfNoData()
                AppLog.e(TAG, e)
            }
        }
    }

    // Presents a user's default (saved) collection as collection meta titled [title].
    private fun makeDefaultCollection(userId: String, title: String, dcd: DefaultCollectionData): CollectionInfo {
        // Anonymous CollectionInfo with an empty id and description; its name is the resource
        // string chosen by loadDefaultMeta.
        return object : CollectionInfo {
            /**
             * The count is copied once from dcd and the like flag starts unknown; both then only change through the
             * overrides below.
             */
            private var itemCount = dcd.collection.itemCount()
            private var liked: Boolean? = null

            override fun authorID(): String = userId

            override fun name(): String = title

            override fun itemCount(): Int = itemCount

            override fun isLiked(): Boolean? = liked

            override fun id(): String = ""

            override fun desc(): String = ""

            override fun updateTimeMillis(): Long = dcd.collection.updateTimestamp

            override fun sortCapacityLimit(): Int? = dcd.collection.sortCapacityLimit

            override fun setIsLke(isLike: Boolean) {
                liked = isLike
            }

            /**
             * Lets removals lower the shown count; a count of 5 becomes 4 when
             * removeEntriesByEvent or removeItems passes -1.
             */
            override fun increaseItemCount(amount: Int) {
                itemCount += amount
            }

            /**
             * Empty body: updateNameDesc leaves a default collection's title and description
             * unchanged.
             */
            override fun updateNameDesc(name: String, description: String) {
            }
        }
    }

    /**
     * Tracks only the delete request, moving from NONE to LOADING and then to SUCCESS or back to
     * NONE.
     */
    private val deleteState = MutableStateFlow(LoadState.NONE)
    private val deleteStateFlow: StateFlow<LoadState> = deleteState
    fun getDeleteStateFlow() = deleteStateFlow

    fun deleteCollection(id: String) {
        launch {
            try {
                deleteState.value = LoadState.LOADING
                val content = collectionApi.deleteCollection(id)
                // An error response returns without showError; the finally block then resets the
                // state to NONE.
                if (content.error.isNotSuccess()) {
                    return@launch
                }
                deleteState.value = LoadState.SUCCESS
                // Posted only after the server confirms, so subscribers never see a deletion that
                // failed.
                AppEvents.postEvent(CollectionDeletedEvent(id))
            } catch (e: Throwable) {
                e.showError()
                AppLog.e(TAG, e)
            } finally {
                // Returns to NONE unless the delete succeeded, so SUCCESS stays observable. A failed
                // response goes LOADING then NONE with no distinct error state.
                if (deleteState.value != LoadState.SUCCESS) deleteState.value = LoadState.NONE
            }
        }
    }

    // =========================================
    // profile list
    // =========================================

    private var sortOrder = pd0.a(238)
    /**
     * Accumulates every loaded page; collectors only receive toList copies, so later additions or
     * removals never alter a snapshot they already hold.
     */
    private val profileList = ArrayList<ProfileCard>()
    private val profileListState = MutableStateFlow<DataState<List<ProfileCard>>>(DataState.idleState())
    private val profileListStateFlow: StateFlow<DataState<List<ProfileCard>>> = profileListState
    /**
     * Null requests the first page; after each successful page it holds the server's next cursor.
     */
    private var profileCursor: String? = null
    private var profilesNoMore = false
    fun getProfileListStateFlow() = profileListStateFlow
    /**
     * Each collection loads one page. It emits loading, then either error or the new page with a
     * load state derived from the whole accumulated list. Once a page has reported no more, it
     * emits noMore without a request.
     */
    fun loadCollectionProfilesFlow(userId: String): Flow<PagedResult<Profile>> = flow {
        if (profilesNoMore) {
            emit(PagedResult.noMore())
            return@flow
        }
        emit(PagedResult.loading())
        val resultCursor = collectionApi.getCollectionProfiles(userId, sortOrder, profileCursor)
        // isNotSuccess is told whether a cursor exists, that is, whether this is a later page. On
        // error the cursor and list are untouched, so collecting again retries the same page.
        if (resultCursor.error.isNotSuccess(!profileCursor.isNullOrEmpty())) {
            emit(PagedResult.error())
            return@flow
        }
        // Cursor and no-more flag advance even when the result is null, which is then treated as
        // an empty page.
        profileCursor = resultCursor.data.cursor.nextCursor
        profilesNoMore = resultCursor.data.cursor.isNoMore
        val data = resultCursor.data.result?.map {
            it
        } ?: emptyList()
        profileList.addAll(data)
        val loadState = resultCursor.cursorState(profileList)
        profileListState.value = DataState(profileList.toList(), loadState)
        emit(PagedResult(data, loadState))
    }

    /**
     * Removes one entry whose id matches the event's source id from the list chosen by the event's
     * source type, checking only indexes in itemRange; getOrNull skips indexes past the end. On
     * the first match the meta count drops by one and a fresh snapshot is published; with no match
     * nothing changes. Example: itemRange 0..9 with the id at index 3 removes index 3 and stops.
     */
    fun removeEntriesByEvent(event: CollectionChangeEvent, itemRange: IntRange) {
        if (event.source == CollectionType.PROFILE.text) {
            val id = event.sourceID
            var index: Int?
            for (i in itemRange) {
                index = i.takeIf { profileList.getOrNull(it)?.id() == id }
                if (index != null) {
                    profileList.removeAt(index)
                    collectionState.updateData { it.increaseItemCount(-1) }
                    profileListState.setSuccess(profileList.toList())
                    break
                }
            }
            return
        }
        if (event.source == CollectionType.SUBCATEGORY.text) {
            val id = event.sourceID
            var index: Int?
            for (i in itemRange) {
                index = i.takeIf { subcategoryList.getOrNull(it)?.id() == id }
                if (index != null) {
                    subcategoryList.removeAt(index)
                    collectionState.updateData { it.increaseItemCount(-1) }
                    subcategoryListState.setSuccess(subcategoryList.toList())
                    break
                }
            }
            return
        }
        if (event.source == CollectionType.POST.text || event.source == CollectionType.ANALYSIS.text) {
            val id = event.sourceID
            var index: Int?
            for (i in itemRange) {
                // Post and analysis entries are matched on itemID, while removeItems matches on
                // id.
                index = i.takeIf { itemList.getOrNull(it)?.itemID == id }
                if (index != null) {
                    itemList.removeAt(index)
                    collectionState.updateData { it.increaseItemCount(-1) }
                    itemListState.setSuccess(itemList.toList())
                    break
                }
            }
            return
        }
    }

    /**
     * Clears profile paging so the next load fetches page one in the new order. No state is
     * published here, so the old snapshot stays in profileListState until that load completes.
     */
    fun resetWithSort(sort: String) {
        sortOrder = sort
        profilesNoMore = false
        profileCursor = null
        profileList.clear()
    }

    // =========================================
    // subcategory list
    // =========================================


    private val subcategoryList = ArrayList<SubcategoryCard>()
    private var subcategoriesNoMore = false
    private var subcategoryCursor: String? = null
    private val subcategoryListState = MutableStateFlow<DataState<List<SubcategoryCard>>>(DataState.idleState())
    private val subcategoryListStateFlow: StateFlow<DataState<List<SubcategoryCard>>> = subcategoryListState
    fun getSubcategoryListStateFlow() = subcategoryListStateFlow
    fun loadCollectionProfileListsFlow(userId: String): Flow<PagedResult<Subcategory>> = flow {
        if (subcategoriesNoMore) {
            emit(PagedResult.noMore())
            return@flow
        }
        emit(PagedResult.loading())
        // listType is read at request time, so a change made through resetWithListType applies to
        // the next page.
        val resultCursor = collectionApi.getCollectionProfileLists(userId, listType, subcategoryCursor)
        if (resultCursor.error.isNotSuccess(!subcategoryCursor.isNullOrEmpty())) {
            emit(PagedResult.error())
            return@flow
        }
        subcategoryCursor = resultCursor.data.cursor.nextCursor
        subcategoriesNoMore = resultCursor.data.cursor.isNoMore
        val data = resultCursor.data.result ?: emptyList()
        subcategoryList.addAll(data)
        val loadState = resultCursor.cursorState(subcategoryList)
        subcategoryListState.value = DataState(subcategoryList.toList(), loadState)
        emit(PagedResult(data, loadState))
    }

    private var listType = 0

    // Maps the selected option id to the list type requested from the server; other ids are ignored.
    fun resetWithListType(typeId: Int) {
        // This local shadows the property, hence this.listType below. Example: typeId 202 sets the
        // requested type to 2 and restarts paging; 205 maps to null and leaves paging untouched.
        val listType = when (typeId) {
            201 -> 0
            202 -> 2
            203 -> 1
            204 -> 3
            else -> null
        }
        if (listType != null) {
            subcategoriesNoMore = false
            this.listType = listType
            subcategoryCursor = null
            subcategoryList.clear()
        }
    }


    //========================================
    // post/analysis
    //========================================


    private val itemList = ArrayList<CollectionItem>()
    private var itemCursor: String? = null
    private var itemsNoMore = false
    private val itemListState = MutableStateFlow<DataState<List<CollectionItem>>>(DataState.idleState())
    private val itemListStateFlow: StateFlow<DataState<List<CollectionItem>>> = itemListState
    fun getItemListStateFlow() = itemListStateFlow
    /**
     * Same paging contract as the profile flow, with an extra parsing step before the page is
     * stored.
     */
    fun loadCollectionItemsFlow(collectionId: String): Flow<PagedResult<CollectionItem>> = flow {
        if (itemsNoMore) {
            emit(PagedResult.noMore())
            return@flow
        }
        emit(PagedResult.loading())
        val resultCursor = collectionApi.getCollectionItems(collectionId, itemCursor)
        if (resultCursor.error.isNotSuccess(!itemCursor.isNullOrEmpty())) {
            emit(PagedResult.error())
            return@flow
        }
        val pageItems = resultCursor.data.result ?: emptyList()
        // parseTarget runs on Dispatchers.Default for the whole page. An exception stops parsing
        // the remaining items of that page and is logged, and the page is still appended.
        withContext(Dispatchers.Default) {
            try {
                pageItems.forEach {
                    it.parseTarget()
                }
            } catch (e: Throwable) {
                AppLog.e(TAG, e)
            }
        }
        itemCursor = resultCursor.data.cursor.nextCursor
        itemsNoMore = resultCursor.data.cursor.isNoMore
        itemList.addAll(pageItems)
        val loadState = resultCursor.cursorState(itemList)
        itemListState.value = DataState(itemList.toList(), loadState)
        emit(PagedResult(pageItems, loadState))
    }

    /**
     * Server first: the list and count change only after a successful response; an error response
     * or exception leaves both untouched, and only an exception is logged. The position is a fast
     * path when the item there has the given id; otherwise every item with that id is removed,
     * which covers a stale position.
     */
    fun removeItems(collectionId: String, itemId: String, position: Int) {
        launch {
            try {
                val result = collectionApi.removeCollectionItem(collectionId, itemId)
                if (result.error.isNotSuccess()) {
                    return@launch
                }
                val itemAtPosition = itemList.getOrNull(position)
                if (itemAtPosition?.id == itemId) {
                    itemList.removeAt(position)
                } else {
                    itemList.removeAll {
                        it.id == itemId
                    }
                }
                itemListState.value = DataState.successState(itemList.toList())
                // Subscribers receive the position passed in, even when the fallback removal was
                // used.
                AppEvents.postEvent(CollectionItemRemovedEvent(collectionId, itemId, position))
                // Without loaded meta the list still shrinks, but no count is adjusted.
                val meta = collectionState.value.data ?: return@launch
                meta.increaseItemCount(-1)
                collectionState.value = DataState.successState(meta)
            } catch (e: Throwable) {
                AppLog.e(TAG, e)
            }
        }
    }
}
