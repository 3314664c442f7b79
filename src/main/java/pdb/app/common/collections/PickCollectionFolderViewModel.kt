/*
 * Loads the cursor-paged list of collection folders for an item and publishes it to the UI through
 * a state flow. Each call to loadCollectionsFlow fetches one page; on the first page it first
 * shows the stored first page from the response cache, then requests from CollectionApi and
 * appends the results to the shared folders list. For profile and subcategory sources, a default
 * folder built locally leads the list. Collection-created events append to the same list, and
 * reset must run before paging again from the start.
 */
package pdb.app.common.collections

import android.os.SystemClock
import androidx.lifecycle.launch
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.ui.PageResult
import pdb.app.base.ui.failed
import pdb.app.base.ui.loaded
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMoreData
import pdb.app.common.UserViewModel
import pdb.app.repo.collections.Collection
import pdb.app.wording.R
import unnamed.ApiManager
import unnamed.AppEvents
import unnamed.AppLog
import unnamed.CollectionApi
import unnamed.CollectionCreatedEvent
import unnamed.CollectionEntry
import unnamed.CollectionSource
import unnamed.ResultState
import unnamed.appContext
import kotlinx.coroutines.Dispatchers
import unnamed.gson
import unnamed.handleError
import unnamed.idleState
import unnamed.reportError
import unnamed.setErrorIfNoData
import unnamed.setLoadingIfNoData
import unnamed.successState

/**
 * 框选收藏夹列表ViewModel
 */
class PickCollectionFolderViewModel : UserViewModel() {

    /**
     * The Retrofit service is created on first use, so building the view model makes no network
     * setup.
     */
    private val collectionApi by lazy {
        ApiManager.getRetrofit().create(CollectionApi::class.java)
    }

    /**
     * Holds every loaded entry in order: the default folder if any, then pages in request order,
     * then collections from creation events; it is cleared only by reset.
     */
    private val folders = ArrayList<CollectionEntry>()
    private val foldersState = MutableStateFlow<ResultState<List<CollectionEntry>>>(ResultState.idleState())
    val foldersFlow: StateFlow<ResultState<List<CollectionEntry>>> = foldersState
    /**
     * Null before the first page, then the cursor returned by the last successful response.
     */
    private var nextCursor: String? = null
    private var noMore = false

    /**
     * Only the profile and subcategory sources get a default folder; it uses the source text as id
     * and the source item id as itemId, and any other source returns null.
     */
    private fun buildFolder(
        business: String,
        businessId: String,
        collected: Boolean,
    ): CollectionEntry? {
        return if (business == CollectionSource.SUBCATEGORY.text) {
            @Suppress("LocalVariableName") val folder_name = appContext.getString(R.string.my_profile_lists)
            @Suppress("LocalVariableName") val folder_description = appContext.getString(R.string.default_collection)
            return Folder(business, folder_name, businessId, folder_description, collected)
        } else if (business == CollectionSource.PROFILE.text) {
            @Suppress("LocalVariableName") val folder_name = appContext.getString(R.string.my_profiles)
            @Suppress("LocalVariableName") val folder_description = appContext.getString(R.string.default_collection)
            return Folder(business, folder_name, businessId, folder_description, collected)
        } else {
            null
        }
    }
    init {
        // Each CollectionCreatedEvent is appended to the end of the list and a fresh copy of the
        // list is published.
        launch {
            AppEvents.observe { event ->
                if (event is CollectionCreatedEvent) {
                    folders.add(event.collection)
                    foldersState.value = ResultState.successState(folders.toList())
                }
            }
        }
    }

    fun loadCollectionsFlow(
        userId: String,
        source: String,
        sourceId: String,
    ): Flow<PageResult<CollectionEntry>> {
        return flow {
            // Once a response has reported no more pages, later calls make no request and emit
            // only noMoreData until reset.
            if (noMore) {
                emit(PageResult.noMoreData())
                return@flow
            }
            // For example, the first call has a null cursor and reads the cache; if the response
            // returns cursor "c2", the next call skips the cache, sends "c2" and appends that
            // page.
            val isFirstPage = nextCursor.isNullOrEmpty()
            // The resulting type only affects the cache key, keeping default-folder lists apart
            // from created-folder lists.
            val collectionType = if (source != CollectionSource.PROFILE.text && source != CollectionSource.SUBCATEGORY.text) {
                "created"
            } else {
                "default"
            }
            // Keyed per user, folder type, source and item, e.g. user "42" with a profile source
            // and item "7" gives "user_default_collection_pick_42_<source>_7".
            val cacheKey = "user_${collectionType}_collection_pick_${userId}_${source}_${sourceId}"
            emit(
                PageResult.loading()
            )
            foldersState.setLoadingIfNoData()
            if (isFirstPage) {
                // Read the previously stored first page from the response cache
                val cachedCollections: List<Collection>? = withContext(Dispatchers.IO) {
                    val withLRU = true
                    val type = Cache.Type.RESPONSE
                    // Any read or parse failure is logged and treated as a cache miss, so the
                    // network request still runs.
                    try {
                        val startTime = SystemClock.uptimeMillis()
                        val json = if (withLRU) {
                            Cache.getCache(type).read(cacheKey)
                        } else {
                            val file = File(Cache.getCacheDir(type), cacheKey)
                            if (!file.exists()) {
                                null
                            } else {
                                FileInputStream(file).use { String(it.readBytes(), Charsets.UTF_8) }
                            }
                        }
                        if (json == null) {
                            null
                        } else {
                            val obj = gson.fromJson<List<Collection>>(
                                json,
                                object : TypeToken<List<Collection>>() {}.type
                            )
                            AppLog.d("Cache") {
                                "loadFromCache $type [$cacheKey] cost = ${SystemClock.uptimeMillis() - startTime}, obj = $obj"
                            }
                            obj
                        }
                    } catch (e: Throwable) {
                        AppLog.e("Cache", e)
                        null
                    }
                }
                // Cached entries are only shown, never added to folders, so the network result
                // below replaces them; entries with no id are dropped, and the default folder is
                // rebuilt as not collected.
                if (!cachedCollections.isNullOrEmpty()) {
                    val cachedFolders = ArrayList<CollectionEntry>().apply {
                        buildFolder(source, sourceId, false)?.let { add(0, it) }
                        addAll(
                            cachedCollections.asSequence()
                                .filter { !it.id.isNullOrEmpty() }
                                .map {
                                    Folder(
                                        it.id,
                                        it.name,
                                        it.itemId,
                                        it.descriptor,
                                        it.isSaved
                                    )
                                }
                        )
                    }
                    foldersState.value = ResultState.successState(cachedFolders)
                }
            }
            val response = collectionApi.getItemCollections(
                userId,
                source,
                sourceId,
                nextCursor
            )
            // On an API error the flow ends before the cursor, noMore or folders change, so
            // repeating the call requests the same page again.
            if (handleError(response.error)) {
                emit(
                    PageResult.failed()
                )
                foldersState.setErrorIfNoData()
                return@flow
            }
            val content = response.data
            // Set before the list is updated, so the next call already sees whether this was the
            // last page.
            noMore = content.cursor.isNoMore
            // The default folder is added once, before the first page, with its collected flag
            // taken from the server.
            if (nextCursor == null && folders.isEmpty()) {
                buildFolder(source, sourceId, content.collectedStatus.collectedByDefault)?.let {
                    folders.add(it)
                }
            }
            nextCursor = content.cursor.nextCursor
            folders.addAll(content.results)
            // Publishes new Folder copies of every entry, including event-added ones, so the state
            // holds its own objects.
            foldersState.value = ResultState.successState(folders.map {
                Folder(
                    it.id,
                    it.name,
                    it.itemId,
                    it.descriptor,
                    it.isSaved
                )
            })
            emit(PageResult.loaded(content.results))
            // Only a non-empty first page is cached, and without the default folder, which is
            // rebuilt when the cache is read.
            if (isFirstPage && content.results.isNotEmpty()) {
                Cache.storeToCache(
                    content.results.toList(),
                    Cache.Type.RESPONSE,
                    cacheKey
                )
            }
        }.catch { throwable ->
            foldersState.setErrorIfNoData()
            emit(
                PageResult.failed()
            )
            reportError(throwable)
        }
    }


    /**
     * Clears only paging data; foldersState keeps showing the last list until the next load
     * publishes a new one.
     */
    fun reset() {
        folders.clear()
        noMore = false
        nextCursor = null
    }

    /**
     * The CollectionEntry implementation used for default folders, cached entries and every
     * published list.
     */
    class Folder(
        override val id: String,
        override val name: String,
        override val itemId: String?,
        override val descriptor: String?,
        override var isSaved: Boolean
    ) : CollectionEntry {

        /**
         * Compares all five fields, including isSaved, so a list whose saved flags change is
         * unequal to the old one and the state flow emits it instead of treating it as unchanged.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Folder
            if (id != other.id) return false
            if (name != other.name) return false
            if (itemId != other.itemId) return false
            if (descriptor != other.descriptor) return false
            return isSaved == other.isSaved
        }

        /**
         * Combines the same fields as equals, with null optional fields counting as 0, so equal
         * folders always hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (itemId?.hashCode() ?: 0)
            result = 31 * result + (descriptor?.hashCode() ?: 0)
            result = 31 * result + isSaved.hashCode()
            return result
        }

        override fun toString(): String {
            return "Folder(id=$id, name=$name, itemId=$itemId, descriptor=$descriptor, isSaved=$isSaved)"
        }
    }
}
