/*
 * Tests `ProfileDetailViewModel` against the stub backend after a sign-in and profile seeding in
 * `@Before`. `loaded` waits for a successful state whose data came from the server, so earlier
 * states are skipped. Votes are cast through `VoteRepo` before the model loads, so the first
 * server answer already holds them. The save test collects app events on an unconfined scope
 * started before the save, so the event posted after the answer is not missed.
 */
package pdb.app.user.profile

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.repo.profile.ProfileData
import pdb.app.testing.StubBackendTest
import pdb.app.profilebase.naruto
import pdb.app.testing.signIn
import kotlinx.coroutines.flow.toList
import unnamed.LoadState
import unnamed.isError
import unnamed.OptionPickerController
import unnamed.AppEvents
import unnamed.SavedStateEvent

/**
 * A profile's detail page (its model): the profile with its votes and related lists, a typing vote
 * and its breakdown, saving the profile to the user's default folder.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailJobTest : StubBackendTest() {

    /**
     * Set by `profiles` before each test and used as the current user's id.
     */
    private lateinit var userId: String

    @Before
    fun profiles() {
        userId = signIn("alice@example.com")
        naruto()
        // A second profile with the same `s1` argument; the related list below expects it.
        server.store.profile("p2", "Sasuke Uchiha", "s1", "INTJ")
    }

    private fun loaded(model: ProfileDetailViewModel): ProfileData = waitFor {
        // States served before the network answer are skipped, because `fromServer` must be true.
        model.profileStateFlow.value.takeIf { it.state == LoadState.SUCCESS && it.data?.fromServer == true }?.data
    }

    @Test
    fun showsTheProfileWithItsTypeAndRelatedLists() {
        val model = ProfileDetailViewModel()
        model.loadDetail("p1")

        val data = loaded(model)
        assertEquals("Naruto Uzumaki", data.profile.name)
        assertEquals("ENFP", data.profile.mbti())
        val related = waitFor { model.relatedStateFlow.value.data?.relatedProfiles }
        assertEquals(listOf("Sasuke Uchiha"), related.map { it.name })
        assertEquals(listOf("Naruto"), model.relatedStateFlow.value.data?.works?.map { it.name })
        val order = runBlocking { model.loadTabOrder("p1").toList().last() }
        // Tab order must match the section order set on the stub server.
        assertEquals(server.profiles.sectionOrder, order.tabs.map { it.type })
    }

    @Test
    fun aTypingVoteShowsInTheBreakdown() {
        // The second argument names the system and prefixes the type: system 1 shows as Four
        // Letter, system 2 as Enneagram in the breakdown below.
        val vote = runBlocking { OptionPickerController.VoteRepo().vote("p1", "1", "1-INTP") }
        assertFalse(vote.error.isError(false))
        // a vote in a second system is counted under that system
        assertFalse(runBlocking { OptionPickerController.VoteRepo().vote("p1", "2", "2-5w6") }.error.isError(false))
        val model = ProfileDetailViewModel()
        model.loadDetail("p1")

        val profile = loaded(model).profile
        assertEquals(listOf("INTP"), profile.userTypings?.map { it.personality })
        val breakdowns = profile.voteBreakdowns!!.map { it.system to it.breakdown.map { b -> b.personality to b.count } }
        // One vote per system gives a count of 1 in each breakdown.
        assertEquals(listOf("Four Letter" to listOf("INTP" to 1), "Enneagram" to listOf("5w6" to 1)), breakdowns)
    }

    @Test
    fun savesTheProfileToTheDefaultFolder() {
        val model = ProfileDetailViewModel()
        model.loadDetail("p1")
        val data = loaded(model)
        assertFalse(data.profile.isSavedByMe())

        // The saved event is posted once the answer is in; a page opened before it would apply it again.
        val events = CopyOnWriteArrayList<SavedStateEvent>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { AppEvents.events().filterIsInstance<SavedStateEvent>().collect { events.add(it) } }
        model.saveToDefaultCollection(data)

        // Waits until the store records the user among p1's savers.
        waitFor { server.store.profiles["p1"]!!.savedBy.takeIf { userId in it } }
        waitFor { events.firstOrNull() }
        // The collector is cancelled once the event is seen, so it does not outlive the test.
        watch.cancel()
        assertTrue(server.collections.status(userId, "profile", "p1").get("collectedByDefault").asBoolean)
        assertTrue(model.profileStateFlow.value.data!!.profile.isSavedByMe())
        // A second visit: the network answer says saved too.
        val again = ProfileDetailViewModel()
        again.loadDetail("p1")
        // A fresh model loads from the server, which counts one save.
        assertEquals(1, loaded(again).profile.savedCount())
        assertTrue(again.profileStateFlow.value.data!!.profile.isSavedByMe())
    }
}
