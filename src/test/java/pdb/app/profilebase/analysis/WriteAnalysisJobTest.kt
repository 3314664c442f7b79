/*
 * Tests saving a profile analysis through AnalysisVoteEditMainViewModel against the stub backend,
 * and the editor fragment that lists analyses. Two saves by one user leave only the second text
 * among the profile's comments, and the editor's second adapter then holds exactly one row. A save
 * for an unknown profile ends in ERROR.
 */
package pdb.app.profilebase.analysis

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.profilebase.R
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.FragmentLauncher
import unnamed.LoadState

/** Write an analysis of a profile: a new one replaces the user's old one, which the editor lists once; a missing profile fails. */
@RunWith(RobolectricTestRunner::class)
class WriteAnalysisJobTest : StubBackendTest() {

    @Test
    fun aNewAnalysisReplacesTheUsersOldOne() {
        signIn("alice@example.com")
        server.store.category("c9", "Anime")
        server.store.subcategory("s9", "Naruto", "c9")
        // The returned profile record is kept so its comments can be read after the saves.
        val profile = server.store.profile("p9", "Naruto Uzumaki", "s9", "ENFP")
        val model = AnalysisVoteEditMainViewModel()

        model.saveAnalysis("p9", null, "Clearly an ENFP")
        waitFor { model.analysisDetailFlow.value.takeIf { it.state == LoadState.SUCCESS } }
        // Resetting between the saves makes the second wait see the second save's SUCCESS, not the
        // first one's.
        model.resetAnalysisDetail()
        model.saveAnalysis("p9", null, "On second thought, ENTP")
        waitFor { model.analysisDetailFlow.value.takeIf { it.state == LoadState.SUCCESS } }

        assertEquals(listOf("On second thought, ENTP"), profile.comments.map { it.get("content").asString })

        // The editor lists the user's analysis once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        FragmentLauncher.showFragment(activity, AnalysisVoteEditMainFragment.newInstance("p9", BasicCoverNameInfo("p9", "Naruto Uzumaki", null), null, false, true, null))
        // The analyses are the second adapter of the ConcatAdapter; waitFor polls until it has
        // rows.
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rvAnalysis)?.takeIf { ((it.adapter as? ConcatAdapter)?.adapters?.getOrNull(1)?.itemCount ?: 0) > 0 } }
        // Settling 100 ms lets later updates arrive, so a duplicate row would appear before the
        // count is checked.
        settle(100)
        assertEquals(1, (list.adapter as ConcatAdapter).adapters[1].itemCount)
    }

    @Test
    fun anAnalysisOfAMissingProfileFails() {
        signIn("alice@example.com")
        val model = AnalysisVoteEditMainViewModel()

        model.saveAnalysis("gone", null, "Anything")

        assertEquals(LoadState.ERROR, waitFor { model.analysisDetailFlow.value.state.takeIf { it == LoadState.ERROR } })
    }
}
