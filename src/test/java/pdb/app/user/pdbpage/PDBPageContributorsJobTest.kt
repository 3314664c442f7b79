package pdb.app.user.pdbpage

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.StateLayout
import pdb.app.user.R
import unnamed.LoadState
import pdb.app.user.SignedInTest

/** The PDB page contributors sheet lists who voted on the page and who saved it, each tab its own list. */
@RunWith(RobolectricTestRunner::class)
class PDBPageContributorsJobTest : SignedInTest() {

    private fun page(path: String, vararg users: String) {
        val rows = users.joinToString(",") { """{"userID":"$it","username":"$it","mbti":"INTJ","bio":"hi","timestamp":1700000000000,"votes":["INTJ"]}""" }
        session.server.store.generic["/api/v2/users/${session.userId}/pdb_page/$path"] =
            JsonParser.parseString("""{"cursor":{"limit":10,"nextCursor":""},"result":[$rows]}""")
    }

    private fun shownRows(sheet: PDBPageContributorFragment, pager: Class<out PDBPageContributorFragment.Pager>): RecyclerView {
        var list: RecyclerView? = null
        session.idleUntil {
            list = sheet.childFragmentManager.fragments.firstOrNull { pager.isInstance(it) && it.isResumed }
                ?.view?.findViewById(R.id.rvList)
            // Row 0 is the loading row until the page's rows are in.
            list?.findViewHolderForAdapterPosition(0).let { it != null && it !is pdb.app.base.ui.CustomViewAdapter.ViewHolder }
        }
        return requireNotNull(list)
    }

    @Test
    fun listsTheVotersThenTheSavers() {
        page("votes", "u1", "u2")
        page("saves", "u3")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PDBPageContributorFragment.show(activity.supportFragmentManager, session.userId, null)
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("PDBPageContributorFragment")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("PDBPageContributorFragment") as PDBPageContributorFragment

        val votes = shownRows(sheet, PDBPageContributorFragment.VotesPager::class.java)
        assertEquals(listOf("u1", "u2"), (0 until 2).map { (votes.findViewHolderForAdapterPosition(it) as PDBPageVotesAdapter.VoteViewHolder).binding.tvUsername.text.toString() })
        // With its rows drawn the page no longer shows its loading state.
        val state = generateSequence(votes.parent) { it.parent }.filterIsInstance<StateLayout>().first()
        session.idleUntil { state.currentState != LoadState.LOADING }
        assertNotEquals(LoadState.LOADING, state.currentState)

        sheet.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager).currentItem = 1
        val saves = shownRows(sheet, PDBPageContributorFragment.SavesPager::class.java)
        assertEquals("u3", (saves.findViewHolderForAdapterPosition(0) as PDBPageSavesAdapter.VoteViewHolder).binding.tvUsername.text.toString())
        // Each saver once, however often the list asks for more: its rows come from the view model's list alone.
        session.idleUntil(1_000) { false }
        assertEquals(1, (saves.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters.first().itemCount)
    }
}
