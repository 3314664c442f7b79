package pdb.app.profilebase.analysis

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.LoadState

/** Write an analysis of a profile: a new one replaces the user's old one; a missing profile fails. */
@RunWith(RobolectricTestRunner::class)
class WriteAnalysisJobTest : StubBackendTest() {

    @Test
    fun aNewAnalysisReplacesTheUsersOldOne() {
        signIn("alice@example.com")
        server.store.category("c9", "Anime")
        server.store.subcategory("s9", "Naruto", "c9")
        val profile = server.store.profile("p9", "Naruto Uzumaki", "s9", "ENFP")
        val model = AnalysisVoteEditMainViewModel()

        model.saveAnalysis("p9", null, "Clearly an ENFP")
        waitFor { model.analysisDetailFlow.value.takeIf { it.state == LoadState.SUCCESS } }
        model.resetAnalysisDetail()
        model.saveAnalysis("p9", null, "On second thought, ENTP")
        waitFor { model.analysisDetailFlow.value.takeIf { it.state == LoadState.SUCCESS } }

        assertEquals(listOf("On second thought, ENTP"), profile.comments.map { it.get("content").asString })
    }

    @Test
    fun anAnalysisOfAMissingProfileFails() {
        signIn("alice@example.com")
        val model = AnalysisVoteEditMainViewModel()

        model.saveAnalysis("gone", null, "Anything")

        assertEquals(LoadState.ERROR, waitFor { model.analysisDetailFlow.value.state.takeIf { it == LoadState.ERROR } })
    }
}
