/*
 * Loads grouped recommended categories and exposes them as a StateFlow holding one flat list for
 * display. Each load sets loading, publishes any LRU-cached response right away, then fetches from
 * the server. The server list replaces the cached one only when its content differs, and is then
 * cached for the next load. Loading starts on construction and can be repeated by calling load.
 */
package pdb.app.profilebase.category

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.common.Cache
import pdb.app.common.UserViewModel
import pdb.app.repo.category.AllRecommendCategoriesItem
import unnamed.ApiClient
import unnamed.CategoryHeader
import unnamed.CategoryItem
import unnamed.CategoryService
import unnamed.LoadState
import unnamed.Logger
import unnamed.ResultState
import unnamed.isError
import unnamed.isSameContent
import unnamed.setError
import unnamed.setLoading
import unnamed.setSuccess

class AllCategoriesViewModel : UserViewModel() {

    private val service by lazy {
        ApiClient.instance.retrofit().create(CategoryService::class.java)
    }

    private val mutableState = MutableStateFlow(ResultState<List<CategoryItem>>())
    val state: StateFlow<ResultState<List<CategoryItem>>> = mutableState

    // After the state exists: launch starts on Main.immediate and runs up to the first suspension.
    init {
        load()
    }

    fun load() {
        launch {
            // Set once a list or the empty state has reached the flow, so that a later exception
            // does not replace visible data with an error.
            var published = false
            try {
                mutableState.setLoading()
                val cachedList = Cache.loadFromCache<List<AllRecommendCategoriesItem>>(
                    type = Cache.Type.RESPONSE,
                    filename = ALL_RECOMMEND_CATEGORIES,
                    withLRU = true
                )
                if (cachedList != null) {
                    mutableState.setSuccess(cachedList.toCategories())
                    published = true
                }
                // fetch from server
                val res = service.fetchAll()
                if (res.error.isError()) {
                    mutableState.setError()
                    // On a server error the method returns before caching, so the stored response
                    // is left unchanged.
                    return@launch
                }
                val nList = res.data.result
                // only publish the server list when it differs from the cached one
                if (!cachedList.isSameContent(nList) { from, to ->
                        from.name == to.name && from.categories.isSameContent(to.categories) { catFrom, catTo ->
                            catFrom.id == catTo.id && catFrom.name == catTo.name &&
                                catFrom.imageURL == catTo.imageURL && catFrom.catIconUrl == catTo.catIconUrl
                        }
                    }
                ) {
                    // Groups match by name; their categories match on id, name, imageURL and
                    // catIconUrl.
                    mutableState.setSuccess((nList ?: emptyList()).toCategories())
                } else if (cachedList.isNullOrEmpty()) {
                    // When the server list matches the cache and the cache held nothing, the state
                    // becomes EMPTY rather than staying in loading.
                    mutableState.value = ResultState(state = LoadState.EMPTY)
                }
                published = true
                // A null server list is stored as an empty list.
                Cache.storeToCache(nList ?: emptyList(), Cache.Type.RESPONSE, ALL_RECOMMEND_CATEGORIES, true)
            } catch (e: Throwable) {
                // Exceptions are logged; the error state is set only if no list was published yet.
                Logger.error(TAG, e)
                if (!published) {
                    mutableState.setError()
                }
            }
        }
    }

    private fun List<AllRecommendCategoriesItem>.toCategories(): List<CategoryItem> {
        val nList = mutableListOf<CategoryItem>()
        this.forEachIndexed { index, categoryItem ->
            nList += mutableListOf<CategoryItem>().apply {
                // The first header gets null padding and every later one gets 16, so groups A and
                // B become [A header with null padding, A items, B header with padding 16, B
                // items].
                add(CategoryHeader(title = categoryItem.name, padding = 16.takeIf { index > 0 }))
                addAll(categoryItem.categories)
            }
        }
        return nList
    }

    companion object {
        private const val ALL_RECOMMEND_CATEGORIES = "AllRecommendCategories"
    }

}
