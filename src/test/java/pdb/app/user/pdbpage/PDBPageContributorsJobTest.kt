package pdb.app.user.pdbpage

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.StateLayout
import pdb.app.repo.collections.ProfileID
import pdb.app.user.R
import unnamed.KVStore
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.OptionPickerController
import unnamed.PDBPageService
import unnamed.ProfileApi
import pdb.app.user.SignedInTest

/** The PDB page contributors sheet lists who voted on the page and who saved it, each tab its own list. */
@RunWith(RobolectricTestRunner::class)
class PDBPageContributorsJobTest : SignedInTest() {

    /** Runs [calls] as the app of user [id] makes them, then goes back to the signed-in user. */
    private fun asUser(id: String, calls: suspend () -> Unit) {
        LanguageConstants.updateToken(session.server.store.issueTokens(id).get("accessToken").asString)
        runBlocking { calls() }
        LanguageConstants.updateToken(KVStore.get().decodeString("access_token"))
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
        // The user's page, typed by alice and bob and saved by bob, each from their own app.
        runBlocking { LanguageConstants.retrofit().create(PDBPageService::class.java).createPage(session.userId) }
        val page = "pdb-${session.userId}"
        asUser("u1") { OptionPickerController.VoteRepo().vote(page, "1", "1-INTJ") }
        asUser("u2") {
            OptionPickerController.VoteRepo().vote(page, "1", "1-ENFP")
            LanguageConstants.retrofit().create(ProfileApi::class.java).saveProfileToCollection("u2", ProfileID(page))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PDBPageContributorFragment.show(activity.supportFragmentManager, session.userId, null)
        session.idleUntil { activity.supportFragmentManager.findFragmentByTag("PDBPageContributorFragment")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("PDBPageContributorFragment") as PDBPageContributorFragment

        val votes = shownRows(sheet, PDBPageContributorFragment.VotesPager::class.java)
        val voters = (0 until 2).map { votes.findViewHolderForAdapterPosition(it) as PDBPageVotesAdapter.VoteViewHolder }
        assertEquals(setOf("alice", "bob"), voters.map { it.binding.tvUsername.text.toString() }.toSet())
        // each row tells when the vote was cast
        assertEquals("Just now", voters[0].binding.tvTime.text.toString())
        // With its rows drawn the page no longer shows its loading state.
        val state = generateSequence(votes.parent) { it.parent }.filterIsInstance<StateLayout>().first()
        session.idleUntil { state.currentState != LoadState.LOADING }
        assertNotEquals(LoadState.LOADING, state.currentState)

        sheet.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager).currentItem = 1
        val saves = shownRows(sheet, PDBPageContributorFragment.SavesPager::class.java)
        assertEquals("bob", (saves.findViewHolderForAdapterPosition(0) as PDBPageSavesAdapter.VoteViewHolder).binding.tvUsername.text.toString())
        // Each saver once, however often the list asks for more: its rows come from the view model's list alone.
        session.idleUntil(1_000) { false }
        assertEquals(1, (saves.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters.first().itemCount)
    }
}
