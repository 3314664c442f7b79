/*
 * Checks the rules of ProfileDetailViewModel against the stub backend. Every test starts signed in
 * with profile p1 seeded, calls loadDetail, and then polls profileStateFlow or relatedStateFlow
 * with waitFor until the expected state appears. Server refusals are set up with server.failWith
 * on a request pattern before the call that should meet them. The save test checks both the
 * model's flow and the stub's stored profile, so the view and the server are seen to agree.
 */
package pdb.app.user.profile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.repo.profile.ProfileData
import pdb.app.testing.StubBackendTest
import pdb.app.profilebase.naruto
import pdb.app.testing.signIn
import unnamed.AppEvents
import unnamed.ContentType
import unnamed.LoadState
import unnamed.SavedStateEvent

/** The detail page's rules: failed loads, a failed save rolled back, saved events of other profiles. */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailRulesTest : StubBackendTest() {

    /**
     * Runs before each test, so every model can load p1 from the stub's store.
     */
    @Before
    fun profiles() {
        signIn("bob@example.com")
        naruto()
    }

    /**
     * Only a SUCCESS whose data has fromServer set counts, so a success built from the cache alone
     * is skipped and the tests act on the server's copy.
     */
    private fun loaded(model: ProfileDetailViewModel): ProfileData = waitFor {
        model.profileStateFlow.value.takeIf { it.state == LoadState.SUCCESS && it.data?.fromServer == true }?.data
    }

    @Test
    fun aMissingProfileFailsAndAFailedRelatedListLeavesTheProfile() {
        val missing = ProfileDetailViewModel()
        missing.loadDetail("gone")
        // An unknown id ends in ERROR with no profile data, not in an empty profile.
        waitFor { missing.profileStateFlow.value.takeIf { it.state == LoadState.ERROR } }
        assertNull(missing.profileStateFlow.value.data)

        // The refusal is set before the model exists, so the first related-list request fails
        // while the profile request still succeeds.
        server.failWith("GET /api/v2/profiles/p1/related", "E50000")
        val model = ProfileDetailViewModel()
        model.loadDetail("p1")
        assertEquals("Naruto Uzumaki", loaded(model).profile.name)
        // A refused related list shows no lists (the cached ones, if any, stay).
        waitFor { model.relatedStateFlow.value.takeIf { it.state == LoadState.ERROR && it.data == null } }
    }

    @Test
    fun aRefusedSaveIsRolledBack() {
        val model = ProfileDetailViewModel()
        model.loadDetail("p1")
        val data = loaded(model)
        // The refusal is set only after the load, so the load is untouched and only the save POST
        // fails; the pattern matches any user id.
        server.failWith("POST /api/v2/users/.*/saved/profiles", "E50000")

        model.saveToDefaultCollection(data)
        // Saved at once, before the answer.
        assertTrue(model.profileStateFlow.value.data!!.profile.isSavedByMe())

        // Waiting for the saved request as well keeps this from passing before the save has
        // reached the server.
        waitFor {
            model.profileStateFlow.value.data?.takeIf { server.requests.any { r -> r.contains("/saved/profiles") } && !it.profile.isSavedByMe() }
        }
        assertTrue(server.store.profiles["p1"]!!.savedBy.isEmpty())
    }

    @Test
    fun savedEventsApplyOnlyToTheShownProfile() {
        val model = ProfileDetailViewModel()
        model.loadDetail("p1")
        loaded(model)
        // Lets the load's leftover work finish so it cannot race the events posted next.
        settle()

        // One event has the right type but another id, and one has this id but the post type;
        // neither may mark p1 as saved.
        AppEvents.post(SavedStateEvent(ContentType.PROFILE.text, "p2", null, true))
        AppEvents.post(SavedStateEvent(ContentType.POST.text, "p1", null, true))
        settle()
        assertFalse(model.profileStateFlow.value.data!!.profile.isSavedByMe())

        AppEvents.post(SavedStateEvent(ContentType.PROFILE.text, "p1", null, true))
        waitFor { model.profileStateFlow.value.data?.profile?.takeIf { it.isSavedByMe() } }
    }
}
