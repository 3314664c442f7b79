package pdb.app.search.result

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.launch
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import pdb.app.base.common.CategorySearchContext
import pdb.app.base.common.SearchContext
import pdb.app.base.common.SubcategorySearchContext
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.filter.MultiFiltersView
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.network.Result
import pdb.app.network.ResultCursor
import pdb.app.personality.api.PlanetFiltersResult
import pdb.app.repo.profile.Profile
import pdb.app.repo.profile.Subcategory
import pdb.app.search.bean.HotWord
import pdb.app.search.bean.HotWordResult
import pdb.app.search.bean.SearchBoardResult
import pdb.app.search.bean.SearchSubCatProfileResult
import pdb.app.search.bean.SearchSubCatResult
import pdb.app.search.bean.SearchSuggestionResult
import pdb.app.search.bean.SearchUserResult
import pdb.app.search.bean.TopSearchProfileResult
import pdb.app.search.bean.TopSearchResult
import pdb.app.network.bean.Cursor
import pdb.app.personality.PersonalityViewModel
import pdb.app.repo.user.UserProfile
import unnamed.BoardItem
import unnamed.Cell
import unnamed.ConfigManager
import unnamed.DataState
import unnamed.JsonParser
import unnamed.KeywordCell
import unnamed.LanguageConstants
import unnamed.ListItem
import unnamed.LoadState
import unnamed.ProfileCell
import unnamed.ProfileListCell
import unnamed.ProfileListRowCell
import unnamed.ProfileRowCell
import unnamed.SearchApi
import unnamed.SearchResultTab
import unnamed.TabCell
import unnamed.hasError
import unnamed.toggleFollow
import unnamed.UserAPI

/**
 * The search screen and its result tabs (they share it through the activity): the typed query
 * with its suggestions, the committed keyword with the top results and the pages of each tab, the
 * hot words and the recent searches, and an optional context (a category or a list) that narrows
 * the search.
 */
class SearchingResultViewModel : UserViewModel() {

    companion object {
        /** Recent searches kept at most. */
        const val MAX_RECENT_SEARCHES = 10

        private const val PAGE_SIZE = 10
        private const val SUGGESTION_LIMIT = 10
        private const val RECENT_SEARCHES_KEY = "searchHistory"
    }

    /** A tab's paging position; a null cursor is the first page. */
    private class PageCursor {
        var cursor: String? = null
        var noMore = false

        fun reset() {
            cursor = null
            noMore = false
        }
    }

    /** The result rows of a search filter group (the profile tab's filters). */
    data class FilterGroups(val result: List<MultiFiltersView.FilterItem>? = null)

    private val api: SearchApi by lazy { LanguageConstants.retrofit().create(SearchApi::class.java) }
    private val userApi: UserAPI by lazy { LanguageConstants.retrofit().create(UserAPI::class.java) }

    private val query = MutableStateFlow<String?>(null)
    private val committedKeyword = MutableStateFlow<String?>(null)
    private val loading = MutableStateFlow(false)
    private val hotWords = MutableStateFlow(DataState<List<String>>())
    private val suggestions = MutableStateFlow<Pair<String?, List<Cell>?>>(null to null)
    private val contextResults = MutableStateFlow(PagedResult<Cell>())
    private val topResults = MutableStateFlow(PagedResult<Cell>())
    private val filterGroups = MutableStateFlow(FilterGroups())
    private val tabEvents = MutableSharedFlow<SearchResultTab>(extraBufferCapacity = 4)
    private val recentSearches = MutableLiveData<List<String>?>()

    private var searchContext: SearchContext? = null
    private var filterPid: String? = null
    private var filterCid: String? = null

    private val profilePage = PageCursor()
    private val profileListPage = PageCursor()
    private val boardPage = PageCursor()
    private val userPage = PageCursor()
    private val contextPage = PageCursor()

    private var suggestionJob: Job? = null
    private var topJob: Job? = null

    /** The text being typed; null before anything was typed. */
    val queryFlow: StateFlow<String?> = query

    /** The keyword of the last search; null before the first. */
    val committedKeywordFlow: StateFlow<String?> = committedKeyword

    /** The committed keyword under the names the result tabs use. */
    val searchQuery: Flow<String?> get() = committedKeyword
    val searchQueryFlow: Flow<String?> get() = committedKeyword
    fun searchKeywordFlow(): Flow<String?> = committedKeyword

    /** True while results (rather than suggestions) are shown. */
    val loadingFlow: Flow<Boolean> = loading

    /** The top tab's rows and their load state. */
    val filterStateFlow: StateFlow<PagedResult<Cell>> = topResults

    /** The profile tab's filters. */
    val filterGroupsFlow: StateFlow<FilterGroups> = filterGroups

    fun getHotWordsFlow(): StateFlow<DataState<List<String>>> = hotWords

    /** The query and the suggestions for it (null while there are none to show). */
    fun getSuggestionsFlow(): StateFlow<Pair<String?, List<Cell>?>> = suggestions

    /** The state of the in-context results: RESET hides them, REQUEST_NEXT asks for a page. */
    fun getResultsFlow(): StateFlow<PagedResult<Cell>> = contextResults

    fun getTabFlow(): Flow<SearchResultTab> = tabEvents

    /** The committed keyword under the name the boards tab reads: each new search restarts its pages. */
    fun errorFlow(): Flow<String?> = committedKeyword

    fun getRecentSearches(): LiveData<List<String>?> = recentSearches

    /** Loads the hot words and the recent searches; the hot words request ends with [lifecycle]. */
    fun bindLifecycle(context: Context, lifecycle: Lifecycle) {
        recentSearches.value = readRecentSearches()
        lifecycle.coroutineScope.launch { loadHotWords() }
    }

    fun setSearchContext(context: SearchContext?) {
        searchContext = context
    }

    /** Drops the search context, so searches cover everything again. */
    fun resetSearch() {
        searchContext = null
        contextResults.value = PagedResult(null, LoadState.RESET)
        launch { loadHotWords() }
    }

    /**
     * The typed text: a blank one clears the suggestions and leaves the results; any other is
     * suggested for, after a short pause, or searched in the search context.
     */
    fun submitQuery(text: String?) {
        query.value = text
        suggestionJob?.cancel()
        if (text.isNullOrBlank()) {
            loading.value = false
            suggestions.value = text to emptyList()
            contextResults.value = PagedResult(null, LoadState.RESET)
            return
        }
        loading.value = false
        if (searchContext != null) {
            contextPage.reset()
            contextResults.value = PagedResult(null, LoadState.REQUEST_NEXT, reset = true)
            return
        }
        suggestionJob = launch {
            delay(200)
            val result = runCatching {
                api.searchSuggestions(text, SUGGESTION_LIMIT)
            }.getOrNull() ?: return@launch
            if (result.error.hasError(false)) return@launch
            val cells = result.data.results.mapNotNull { suggestion ->
                when {
                    suggestion.profile != null -> ProfileRowCell(suggestion.profile)
                    suggestion.subcategory != null -> ProfileListRowCell(suggestion.subcategory)
                    !suggestion.text.isNullOrEmpty() -> KeywordCell(suggestion.text)
                    else -> null
                }
            }
            suggestions.value = text to cells
        }
    }

    /**
     * Searches [text]: a blank text does nothing; any other is kept first among the recent
     * searches, becomes the committed keyword and loads the top results.
     */
    fun commitSearch(text: String, isEnter: Boolean = false) {
        val keyword = text.trim()
        if (keyword.isEmpty()) return
        suggestionJob?.cancel()
        saveRecentSearch(keyword)
        profilePage.reset()
        profileListPage.reset()
        boardPage.reset()
        userPage.reset()
        query.value = keyword
        committedKeyword.value = keyword
        loading.value = true
        topJob?.cancel()
        topJob = launch { loadTopResults(keyword) }
    }

    /** Shows [tab] of the results. */
    fun selectTab(tab: SearchResultTab) {
        tabEvents.tryEmit(tab)
    }

    fun removeSearchRecord(record: String) {
        writeRecentSearches(readRecentSearches().filter { it != record })
    }

    /** Clears the recent searches; the list then reads empty. */
    fun loadSearchHistory() {
        writeRecentSearches(emptyList())
    }

    fun loadFilters() {
        launch {
            val result = runCatching { api.searchFilters() }.getOrNull() ?: return@launch
            if (result.error.hasError(false)) return@launch
            filterGroups.value = FilterGroups(result.data.results?.map { PersonalityViewModel.FilterItem(it) })
        }
    }

    /** The profile tab's filter: a property ([pid]) and its category ([cid]); null for none. */
    fun setFilterParams(pid: String?, cid: String?) {
        filterPid = pid
        filterCid = cid
        profilePage.reset()
    }

    /** The next page of profiles for the committed keyword (within the search context). */
    fun fetchSearchResultPage(): Flow<PagedResult<ListItem>> = page(profilePage) { keyword, cursor ->
        when (val context = searchContext) {
            is CategorySearchContext -> api.searchCategoryProfiles(context.id, keyword, cursor, PAGE_SIZE).let { it.error to (it.data.result to it.data.cursor) }

            is SubcategorySearchContext -> api.searchProfileOnSubCat(context.id, keyword, cursor, PAGE_SIZE).let { it.error to (it.data.results to it.data.cursor) }

            else -> api.searchProfiles(keyword, PAGE_SIZE, cursor, filterPid, filterCid).let { it.error to (it.data.results to it.data.cursor) }
        }
    }

    /** The next page of profile lists for the committed keyword. */
    val profileListsFlow: Flow<PagedResult<ListItem>>
        get() = page(profileListPage) { keyword, cursor ->
            when (val context = searchContext) {
                is CategorySearchContext -> api.searchCategorySubcategories(context.id, keyword, cursor, PAGE_SIZE).let { it.error to (it.data.result to it.data.cursor) }

                else -> api.searchSubCat(keyword, cursor, PAGE_SIZE).let { it.error to (it.data.results to it.data.cursor) }
            }
        }

    /** The next page of boards for the committed keyword. */
    fun fetchSearchHints(): Flow<PagedResult<BoardItem>> = page(boardPage) { keyword, cursor ->
        api.searchBoard(keyword, cursor, PAGE_SIZE)
            .let { it.error to (it.data.results to it.data.cursor) }
    }

    /** The next page of users for the committed keyword. */
    fun fetchSearchTags(): Flow<PagedResult<UserProfile>> = page(userPage) { keyword, cursor ->
        api.searchUser(keyword, cursor ?: "", PAGE_SIZE)
            .let { it.error to (it.data.results to it.data.cursor) }
    }

    /** The next page of profiles for the typed query within the search context. */
    fun getSuggestionsData(): Flow<PagedResult<Cell>> {
        val keyword = query.value
        val context = searchContext
        if (keyword.isNullOrBlank() || context == null) return flow { emit(PagedResult(null, LoadState.NONE)) }
        return page(contextPage, keyword) { text, cursor ->
            when (context) {
                is SubcategorySearchContext -> api.searchProfileOnSubCat(context.id, text, cursor, PAGE_SIZE).let { it.error to (it.data.results?.map(::ProfileRowCell) to it.data.cursor) }

                else -> api.searchCategoryProfiles(context.id, text, cursor, PAGE_SIZE).let { it.error to (it.data.result?.map(::ProfileRowCell) to it.data.cursor) }
            }
        }
    }

    /**
     * Follows or unfollows [user] for [myUid]; the answered state is set on the row's user and
     * posted as a FollowEvent, which the users tab applies.
     */
    fun updateFollowState(myUid: String, user: UserProfile, position: Int) {
        launch {
            userApi.toggleFollow(myUid, user, position)
        }
    }

    private suspend fun loadHotWords() {
        val words = runCatching {
            when (val context = searchContext) {
                is CategorySearchContext -> api.searchCategoryHotWords(context.id)
                    .takeUnless { it.error.hasError(false) }?.data

                is SubcategorySearchContext -> api.searchSubCategoryHotWords(context.id)
                    .takeUnless { it.error.hasError(false) }?.data?.queries

                else -> api.searchHotWords()
                    .takeUnless { it.error.hasError(false) }?.data?.queries
            }
        }.getOrNull()
        hotWords.value = if (words == null) {
            DataState(null, LoadState.ERROR)
        } else {
            DataState(words.map { it.key }, LoadState.SUCCESS, System.currentTimeMillis())
        }
    }

    private suspend fun loadTopResults(keyword: String) {
        topResults.value = PagedResult(null, LoadState.LOADING, reset = true)
        val result = runCatching { api.searchTop(keyword) }.getOrNull()
        if (result == null || result.error.hasError(false)) {
            topResults.value = PagedResult(null, LoadState.ERROR, reset = true)
            return
        }
        val cells = ArrayList<Cell>()
        if (result.data.profiles.isNotEmpty()) cells.add(ProfileCell(result.data.profiles))
        if (result.data.subcategories.isNotEmpty()) cells.add(ProfileListCell(result.data.subcategories))
        topResults.value = if (cells.isEmpty()) {
            PagedResult(emptyList(), LoadState.EMPTY, reset = true)
        } else {
            cells.add(TabCell(3))
            cells.add(TabCell(4))
            PagedResult(cells, LoadState.SUCCESS, reset = true)
        }
    }

    /**
     * One page of a tab for [keyword] (the committed one by default): loading, then the items
     * with SUCCESS, NO_MORE on the last page (EMPTY when the first is empty) or ERROR. The first
     * page resets the list.
     */
    private fun <T> page(
        position: PageCursor,
        keyword: String? = committedKeyword.value,
        request: suspend (keyword: String, cursor: String?) -> Pair<pdb.app.network.bean.Error, Pair<List<T>?, Cursor>>,
    ): Flow<PagedResult<T>> = flow {
        if (keyword.isNullOrBlank()) {
            emit(PagedResult(null, LoadState.NONE))
            return@flow
        }
        // A list asks past the last page only when it starts over (a tab's new page, a refresh, a
        // retry), so it gets the first page again.
        if (position.noMore) position.reset()
        val first = position.cursor == null
        emit(PagedResult(null, LoadState.LOADING, reset = first))
        val (error, data) = request(keyword, position.cursor)
        if (error.hasError(false)) {
            emit(PagedResult(null, LoadState.ERROR, reset = first))
            return@flow
        }
        val (items, cursor) = data
        position.cursor = cursor.nextCursor
        position.noMore = cursor.isNoMore
        val state = when {
            !cursor.isNoMore -> LoadState.SUCCESS
            first && items.isNullOrEmpty() -> LoadState.EMPTY
            else -> LoadState.NO_MORE
        }
        emit(PagedResult(items.orEmpty(), state, reset = first, cursor = cursor.nextCursor))
    }.catch {
        emit(PagedResult(null, LoadState.ERROR))
    }

    private fun readRecentSearches(): List<String> {
        val json = ConfigManager.getString(recentSearchesKey()) ?: return emptyList()
        return runCatching {
            JsonParser.instance().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type)
        }.getOrNull().orEmpty()
    }

    private fun saveRecentSearch(keyword: String) {
        val records = listOf(keyword) + readRecentSearches().filter { it != keyword }
        writeRecentSearches(records.take(MAX_RECENT_SEARCHES))
    }

    private fun writeRecentSearches(records: List<String>) {
        ConfigManager.set(recentSearchesKey(), JsonParser.instance().toJson(records))
        recentSearches.postValue(records)
    }

    /** Kept per signed-in user. */
    private fun recentSearchesKey(): String = "${RECENT_SEARCHES_KEY}_${UserContext.currentUserId}"
}
