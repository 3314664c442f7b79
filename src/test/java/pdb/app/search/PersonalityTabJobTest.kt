/*
 * Exercises HomeTrendingSearchViewModel against the stub server, signing in before each test. The
 * tests set the server's tab list, build a model and wait until its state holds every section.
 * They also check that only listed tabs produce requests, that cached heading counts survive a
 * failing endpoint, and that a refresh error after loading sets the error state.
 */
package pdb.app.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.search.home.HomeTrendingSearchViewModel
import pdb.app.search.home.LoadingStateUpdate
import pdb.app.search.home.RefreshErrorHandler
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.CategoryHeader
import unnamed.LoadState
import unnamed.ViewAllCategory

/** The personality tab: its sections as the server orders them, each with its data. */
@RunWith(RobolectricTestRunner::class)
class PersonalityTabJobTest : StubBackendTest() {

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
    }

    @Test
    fun showsTheServerDrivenSections() {
        // The wait below compares this list with the received tab types, so the state is only
        // accepted once tabs in this exact order have arrived.
        server.store.personalityTabs = listOf("makeFriends", "planets", "trendingProfiles", "quizzes", "wiki", "categories", "footer")
        val model = HomeTrendingSearchViewModel()
        val state = waitFor {
            // Accepts a state only when the tab types equal the server's list and all four section
            // values are non-null.
            model.stableUiState.value.takeIf { s ->
                s.tabs.value?.tabs?.map { it.type } == server.store.personalityTabs && listOf(s.quizzesData, s.learningData, s.footers, s.makeFriends).all { it.value != null }
            }
        }
        assertEquals("Which type are you?", state.quizzesData.value!!.results!![0].results[0].title)
        assertEquals("Cognitive functions", state.learningData.value!!.results[0].results[0].title)
        assertEquals("About PDB", state.footers.value!![0].title)
        assertEquals("Instant chat", state.makeFriends.value!!.cards[0].title)

        // Cached sections show first (an earlier test may have left some); the server's follow.
        waitFor { model.planetsFlow.value.data?.results?.map { it.personality }?.takeIf { it == listOf("ENTP", "INTP", "ISFJ") } }
        waitFor { model.profileGroupsFlow.value.data?.get(0)?.profiles?.map { it.id }?.takeIf { it == listOf("p1", "p2", "p3") } }
        val categories = waitFor { model.uiState.value.categories }
        assertTrue(categories.first() is CategoryHeader && categories.last() is ViewAllCategory)
        assertEquals(listOf("Movies & TV", "Books"), categories.drop(1).dropLast(1).map { it.name })
        // takeIf > 0 waits past an empty count, and the count must then be 3.
        assertEquals(3, waitFor { model.headingCountFlow.value.personalities.takeIf { it > 0 } })

    }

    @Test
    fun onlyListedSectionsAreAwaited() {
        server.store.personalityTabs = listOf("planets", "quizzes")
        val model = HomeTrendingSearchViewModel()
        val tabs = waitFor { model.stableUiState.value.tabs.value?.takeIf { it.tabs.size == 2 } }
        // With two listed tabs, buildRequest must return two requests.
        val requests = model.buildRequest(kotlinx.coroutines.GlobalScope, false, tabs)
        assertEquals(2, requests.size)
    }

    @Test
    fun theHeadingCountsStayCachedWhenTheServerFails() {
        val first = HomeTrendingSearchViewModel()
        waitFor { first.headingCountFlow.value.personalities.takeIf { it == 3 } }
        // The first model has already shown 3. With the endpoint failing and a profile added, the
        // second model must still report 3.
        server.failWith(".*/summary/heading_count", "E50000")
        server.store.profile("p9", "Mycroft Holmes", "s1", "INTJ")
        val second = HomeTrendingSearchViewModel()
        settle(300)
        assertEquals(3, second.headingCountFlow.value.personalities)
    }

    @Test
    fun aFailedRefreshAfterLoadingShowsTheError() {
        val model = HomeTrendingSearchViewModel()
        // Loading state is set first, so the handler's error arrives after loading, and the load
        // state must end as ERROR.
        model.updateState(LoadingStateUpdate)
        runBlocking { RefreshErrorHandler(model)(FlowCollector {}, Exception()) }
        assertEquals(LoadState.ERROR, model.stableUiState.value.loadState.value)
    }
}
