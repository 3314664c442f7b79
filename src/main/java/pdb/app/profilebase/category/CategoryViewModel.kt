/*
 * Holds a category screen's state: the category info, its top subcategories and a paged list of
 * profiles, each published through a read-only StateFlow. init launches a collection of the
 * category info into its state, while loadProfiles and loadTopSubcategory return flows that, once
 * collected, advance their own page cursor and push the merged list into their state. Profiles
 * pile up in items, and pagingManager inserts ads into that list after each page, using the source
 * that attachAds gives it. changeSort clears the cursor, items and ad paging, so the next
 * loadProfiles starts from the first page.
 */
package pdb.app.profilebase.category

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pdb.app.base.ui.copyInto
import pdb.app.common.UserViewModel
import pdb.app.repo.category.BasicCategoryInfo
import pdb.app.repo.category.TopSubcategory
import unnamed.AdInserter
import unnamed.AdPlacement
import unnamed.AdmobNativeSource
import unnamed.ApiClient
import unnamed.CategoryApi
import unnamed.LifecycleAdSource
import unnamed.ProfileItem
import unnamed.RandomStrings
import unnamed.ResultState
import unnamed.adSourceOf
import unnamed.defaultAdConfig
import unnamed.fetchCategoryInfo
import unnamed.fetchProfiles
import unnamed.fetchTopSubcategories
import unnamed.updateListState

class CategoryViewModel : UserViewModel() {

    /**
     * Lazy, so the Retrofit service is created on first use of api and not when the view model is
     * built.
     */
    private val apiLazy = lazy {
        ApiClient.retrofit().create(CategoryApi::class.java)
    }

    private val api get() = apiLazy.value

    /**
     * Null asks for the first page; the cursor changes only when a result brings a non-null value
     * other than "CURSOR_NOT_SET".
     */
    private var profilesCursor: String? = null
    private var topSubcategoryCursor: String? = null
    private val topSubcategories = ArrayList<TopSubcategory>()
    /**
     * Starts as the value of RandomStrings.randomString(4) until changeSort sets a real order.
     */
    private var sortOrder: String = RandomStrings.randomString(4)

    private val items = ArrayList<ProfileItem>()
    /**
     * Reset with items in changeSort, so its ad positions stay in step with the list it fills.
     */
    private val pagingManager = AdInserter(startIndex = 6, stepRange = defaultAdConfig())

    private val categoryInfoState = MutableStateFlow(ResultState<BasicCategoryInfo>())
    private val categoryInfoFlow: StateFlow<ResultState<BasicCategoryInfo>> = categoryInfoState

    private val topSubcategoriesState = MutableStateFlow(ResultState<List<TopSubcategory>>())
    private val topSubcategoriesFlow: StateFlow<ResultState<List<TopSubcategory>>> = topSubcategoriesState

    private val profilesState = MutableStateFlow(ResultState<List<ProfileItem>>())
    private val profilesFlow: StateFlow<ResultState<List<ProfileItem>>> = profilesState

    fun init(id: String) {
        launch {
            CategoryApi.fetchCategoryInfo(api, id)
                .onEach { result -> categoryInfoState.value = result }
                .collect()
        }
    }

    fun attachAds(context: Context, lifecycle: Lifecycle) {
        pagingManager.adSource = LifecycleAdSource(lifecycle, adSourceOf(AdPlacement.ADMOB_NATIVE_SMALL) { AdmobNativeSource(context) })
    }

    /**
     * The returned flow is cold: the cursor, items and profilesState change only while the caller
     * collects it, once for each result.
     */
    fun loadProfiles(id: String) = CategoryApi.fetchProfiles(
        api, id, sortOrder, profilesCursor
    ).map { result ->
        // Keep the previous cursor when the result carries none
        result.cursor?.takeUnless { it == "CURSOR_NOT_SET" }?.let { profilesCursor = it }
        val resultState = result.copyInto(items)
        pagingManager.fillAds(items)
        // toList publishes a snapshot, so later pages added to items do not alter a list that
        // collectors already hold.
        profilesState.value = ResultState(items.toList(), resultState)

        result.copy(state = resultState)
    }

    fun loadTopSubcategory(id: String) = CategoryApi.fetchTopSubcategories(
        api, id, topSubcategoryCursor
    ).map { result ->
        // Keep the previous cursor when the result carries none
        result.cursor?.takeUnless { it == "CURSOR_NOT_SET" }?.let { topSubcategoryCursor = it }
        topSubcategoriesState.updateListState(result, topSubcategories)
    }

    fun getCategoryInfo(): StateFlow<ResultState<BasicCategoryInfo>> {
        return categoryInfoFlow
    }

    fun getTopSubcategories(): StateFlow<ResultState<List<TopSubcategory>>> {
        return topSubcategoriesFlow
    }

    fun getProfiles(): StateFlow<ResultState<List<ProfileItem>>> {
        return profilesFlow
    }

    /**
     * The profiles state is left as it is, so the old list stays visible until the next
     * loadProfiles emits.
     */
    fun changeSort(sort: String) {
        pagingManager.reset()
        sortOrder = sort
        profilesCursor = null
        items.clear()
    }

}
