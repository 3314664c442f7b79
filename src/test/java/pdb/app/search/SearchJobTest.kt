/*
 * Drives SearchingResultViewModel directly against the stub backend, with alice signed in before
 * each test and the model bound to a set-up activity's lifecycle. Values that arrive
 * asynchronously are polled with waitFor. Paged results are read by collecting a fetch flow to its
 * end with lastPage. Each commitSearch call sets the keyword that the results, the recent-search
 * list and the later per-tab fetches use, so the order of commits decides what each fetch returns.
 */
package pdb.app.search

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.common.CategorySearchContext
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.ProfileListsItem
import pdb.app.repo.user.UserProfile
import pdb.app.search.result.SearchingResultViewModel
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.LoadState
import unnamed.ProfileCell
import unnamed.ProfileListCell
import unnamed.ProfileRowCell

/** Search: hot words, suggestions while typing, the results of each tab (boards included), search in a category, recent searches. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest : StubBackendTest() {

    /**
     * Created fresh in each test, only after signIn has run.
     */
    private lateinit var model: SearchingResultViewModel

    @Before
    fun signInAndOpen() {
        signIn("alice@example.com")
        model = SearchingResultViewModel()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Binds the model to the lifecycle of a real activity that Robolectric's setup() has
        // created, started and resumed.
        model.bindLifecycle(activity, activity.lifecycle)
    }

    /**
     * Collects the whole flow on the test thread and keeps its final emission, so the flow must
     * complete; an empty flow makes last() throw NoSuchElementException.
     */
    private fun <T> lastPage(flow: kotlinx.coroutines.flow.Flow<pdb.app.base.ui.PagedResult<T>>) =
        runBlocking { flow.toList().last() }

    @Test
    fun hotWordsSuggestionsAndResultsOfEachTab() {
        val hot = waitFor { model.getHotWordsFlow().value.data }
        assertEquals(listOf("Sherlock", "INTJ"), hot)

        model.submitQuery("sher")
        settle(250) // the pause before suggestions are asked for
        val suggested = waitFor { model.getSuggestionsFlow().value.second?.takeIf { it.isNotEmpty() } }
        assertEquals("Sherlock Holmes", (suggested.single() as ProfileRowCell).title())

        // Spaces around the word are trimmed before it is committed, as the next assertion checks.
        model.commitSearch("  Sherlock ")
        assertEquals("Sherlock", model.committedKeywordFlow.value)
        val top = waitFor { model.filterStateFlow.value.takeIf { it.state == LoadState.SUCCESS } }
        // On the top tab a profile row comes first and a profile list row second.
        assertTrue(top.items!![0] is ProfileCell && top.items!![1] is ProfileListCell)

        val profiles = lastPage(model.fetchSearchResultPage())
        assertEquals(listOf("p1"), profiles.items!!.map { (it as ProfileCard).id() })
        // A single page ends the paging, so its state is NO_MORE rather than SUCCESS.
        assertEquals(LoadState.NO_MORE, profiles.state)
        assertEquals(listOf("s1" to ""), lastPage(model.profileListsFlow).items!!.map { (it as ProfileListsItem).let { l -> l.id() to l.catIconUrl() } })

        // Each commit changes the keyword the next fetch uses: MBTI matches board b1, and bob
        // matches a user.
        model.commitSearch("MBTI")
        assertEquals(listOf("b1"), lastPage(model.fetchSearchHints()).items!!.map { it.id })

        model.commitSearch("bob")
        assertEquals(listOf("bob"), lastPage(model.fetchSearchTags()).items!!.map(UserProfile::name))
    }

    @Test
    fun searchWithinACategoryOnlyFindsItsProfiles() {
        // Limits the search to category c2, so the broad query e matches only profile p3.
        model.setSearchContext(CategorySearchContext("c2", "Books", null))
        model.commitSearch("e")
        val page = lastPage(model.fetchSearchResultPage())
        assertEquals(listOf("p3"), page.items!!.map { (it as ProfileCard).id() })
    }

    @Test
    fun recentSearchesAreKeptNewestFirstAndCleared() {
        model.commitSearch("INTJ")
        model.commitSearch("Sherlock")
        // Repeating INTJ moves it to the front instead of adding a duplicate, which leaves two
        // entries.
        model.commitSearch("INTJ")
        // The recent list updates asynchronously; the size check makes waitFor hold out for the
        // final list instead of an earlier one.
        assertEquals(listOf("INTJ", "Sherlock"), waitFor { model.getRecentSearches().value?.takeIf { it.size == 2 } })

        model.removeSearchRecord("Sherlock")
        assertEquals(listOf("INTJ"), waitFor { model.getRecentSearches().value?.takeIf { it.size == 1 } })
        model.loadSearchHistory()
        assertEquals(emptyList<String>(), waitFor { model.getRecentSearches().value?.takeIf { it.isEmpty() } })
    }

    @Test
    fun anEmptyQueryIsNotSearchedAndClearsTheSuggestions() {
        model.commitSearch("   ")
        // A blank query is not committed: the keyword stays null and the result page stays in
        // NONE.
        assertNull(model.committedKeywordFlow.value)
        assertEquals(LoadState.NONE, lastPage(model.fetchSearchResultPage()).state)

        model.submitQuery("")
        // Read without waiting: an empty query clears the suggestions at once, not after the
        // pause.
        assertEquals(emptyList<Any>(), model.getSuggestionsFlow().value.second)
        assertTrue(model.getRecentSearches().value.isNullOrEmpty())
    }

    @Test
    fun aFailedTopSearchShowsTheErrorState() {
        // Makes requests whose path matches the pattern fail with that error code; waitFor then
        // acts as the assertion, because it throws on timeout.
        server.failWith(".*/search/top", "E50000")
        model.commitSearch("Sherlock")
        waitFor { model.filterStateFlow.value.takeIf { it.state == LoadState.ERROR } }
    }

    @Test
    fun subcategorySuggestionsAskTheSubcategoryEndpoint() {
        val api = unnamed.LanguageConstants.retrofit().create(unnamed.SearchApi::class.java)
        // Only the request path is checked, so runCatching throws away the answer or any failure.
        runBlocking { runCatching { api.searchSubcategorySuggestions("s1", "sher", 5) } }
        // The request list is the failure message, to show what was asked for instead.
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /api/v2/search/subcategories/s1/suggestion") })
    }
}
