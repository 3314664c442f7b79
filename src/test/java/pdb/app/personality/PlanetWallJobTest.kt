/*
 * Tests the view model behind a planet wall directly against the stub backend. startLoad fills the
 * cards and filters, loadProfile loads profiles into profileStates, and a filter set with
 * setFilterKeys narrows the next load. A profile p4 is added before each test, so the unfiltered
 * INTP wall holds p1 and p4.
 */
package pdb.app.personality

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.repo.profile.Profile
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.LoadState

/** A planet wall: the planet's cards and filters, its profiles, and the wall narrowed by a filter. */
@RunWith(RobolectricTestRunner::class)
class PlanetWallJobTest : StubBackendTest() {

    private val model by lazy { PersonalityViewModel() }

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
        server.store.profile("p4", "Hercule Poirot", "s2", "INTP")
    }

    /**
     * Collects every state the load emits and returns the last one.
     */
    private fun wall(type: String) = runBlocking { model.loadProfile(type).toList().last() }

    private fun shownIds() = model.profileStates.value.data!!.map { (it as Profile).id }

    @Test
    fun showsThePlanetsCardsFiltersAndProfilesThenFilters() {
        model.startLoad("INTP")
        assertEquals("INTP", waitFor { model.cards.value.data }.personality.title)
        val filters = waitFor { model.filters.value.data }
        assertEquals(listOf("All", "Movies & TV", "Books"), filters.filters!!.map { it.name })

        // NO_MORE means the wall ended with no further page to ask for.
        assertEquals(LoadState.NO_MORE, wall("INTP").state)
        assertEquals(listOf("p1", "p4"), shownIds())

        model.setFilterKeys("category", "c2")
        wall("INTP")
        assertEquals(listOf("p4"), shownIds())
    }

    @Test
    fun aPlanetWithNoProfilesForTheFilterIsEmpty() {
        model.setFilterKeys("category", "c2")
        assertEquals(LoadState.EMPTY, wall("ISFJ").state)
        assertEquals(emptyList<String>(), shownIds())
    }

    @Test
    fun aFailedPageKeepsTheCursorSoARetryAsksAgain() {
        // One failure of the profiles request makes the first load end in ERROR; the retry starts
        // from the same cursor and ends with both profiles.
        server.failWith(".*/pureProfiles", "E50000", times = 1)
        assertEquals(LoadState.ERROR, wall("INTP").state)
        assertEquals(LoadState.NO_MORE, wall("INTP").state)
        assertEquals(listOf("p1", "p4"), shownIds())
    }
}
