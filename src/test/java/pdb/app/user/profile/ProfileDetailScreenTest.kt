package pdb.app.user.profile

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import pdb.app.fundation.ai.AIFriendsAdapter
import pdb.app.profilebase.analysis.AnalysisVoteEditMainViewModel
import pdb.app.profilebase.comment.CommentsAdapter
import unnamed.ContentItem
import unnamed.LoadState
import pdb.app.fundation.ai.AIFriendsView
import pdb.app.fundation.ai.ManageAIFriendsActivity
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.ai.CreateAIFriendBody
import unnamed.AddItem
import unnamed.AiFriendApi
import unnamed.LanguageConstants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import pdb.app.testing.drawToPng
import pdb.app.testing.framesOnTime
import pdb.app.testing.runFrames
import pdb.app.testing.shownTexts
import pdb.app.base.wigets.StateLayout
import pdb.app.user.profile.personality.ProfilePersonalityFragment
import org.robolectric.RuntimeEnvironment
import pdb.app.testing.StubBackendTest
import pdb.app.profilebase.naruto
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import pdb.app.user.R
import pdb.app.profilebase.breakdown.VoteBreakdownFragment
import pdb.app.user.pdbpage.PDBPageContributorView
import unnamed.OptionPickerController

/**
 * The character profile page opened for a profile binds that profile's name and shows who was
 * active on it, and its AI friends with the row that creates one; its personality pane lists its analyses;
 * its vote bar opens the breakdown of its votes.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailScreenTest : StubBackendTest() {

    @Before
    fun profile() {
        signIn("alice@example.com")
        naruto()
    }

    @Test
    fun opensTheProfileAndShowsItsNameAndContributors() {
        runBlocking { OptionPickerController.VoteRepo().vote("p1", "1", "1-INTP") }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java)
            .putExtra("id", "p1")
        val activity = openScreen(ProfileDetailActivity::class.java, intent).get()

        val name = waitFor {
            activity.findViewById<TextView>(R.id.tvName)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        assertEquals("Naruto Uzumaki", name)
        // The voter is among the page's last active users: the contributors entry shows.
        waitFor { find(activity.window.decorView) }
    }

    @Test
    fun theAIFriendsStripListsTheProfilesFriendAndOffersToCreateOne() {
        // A friend made for this profile and one made for another profile, as the editor creates them.
        val api = LanguageConstants.retrofit().create(AiFriendApi::class.java)
        runBlocking {
            api.createAiFriend(CreateAIFriendBody(name = "Kurama", relatedProfileID = "p1"))
            api.createAiFriend(CreateAIFriendBody(name = "Gamabunta", relatedProfileID = "p9"))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java)
            .putExtra("id", "p1")
        // The page opened, left, and opened again (its profile and friends then come from the cache first).
        lateinit var activity: ProfileDetailActivity
        lateinit var list: RecyclerView
        repeat(2) { visit ->
            if (visit > 0) activity.finish()
            activity = openScreen(ProfileDetailActivity::class.java, intent).get()
            val friends = waitFor { strip(activity.window.decorView)?.takeIf { it.isShown } }
            list = friends.getChildAt(1) as RecyclerView
            val adapter = (list.adapter as ConcatAdapter).adapters.filterIsInstance<AIFriendsAdapter>().single()
            waitFor { adapter.takeIf { it.itemCount == 2 } }
            // The friend once, then the create row, once the loads are over.
            settle(300)
            assertEquals(2, adapter.itemCount)
            assertEquals("Kurama", (adapter.getItem(0) as AIFriendBean).name)
            assertTrue(adapter.getItem(1) is AddItem)
        }

        // The create row opens the AI friend editor.
        val create = waitFor { list.findViewHolderForAdapterPosition(1) }
        create.itemView.performClick()
        assertEquals(ManageAIFriendsActivity::class.java.name, waitFor { startedActivity(activity) }.component?.className)
    }

    @Test
    fun thePersonalityPaneListsEachAnalysisOnce() {
        // the stub's clock ticks between any two reads: the analysis just written is not marked edited
        val clock = AtomicLong(System.currentTimeMillis())
        server.store.clock = clock::incrementAndGet
        val activity = openWithAnAnalysis()

        // The main looper runs without pauses, as on a device: the pane's loading is handled before its page comes.
        fun analyses() = (activity.findViewById<RecyclerView>(R.id.rvPersonalityFeeds)?.adapter as? ConcatAdapter)
            ?.adapters?.filterIsInstance<CommentsAdapter>()?.single()?.items?.filterIsInstance<ContentItem>().orEmpty()
        val end = System.currentTimeMillis() + 20_000
        while (analyses().isEmpty() && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        settle(300)
        assertEquals(listOf("Believe it" to false), analyses().map { it.content() to it.isEdited() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePersonalityPaneEndsWhenItsPageComesBeforeItsRows() {
        val activity = openWithAnAnalysis()
        fun pane() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ProfilePersonalityFragment>().firstOrNull()?.takeIf { it.view != null }
        resultBeforeRows(
            started = { pane()?.view?.findViewById<StateLayout>(R.id.stateLayout)?.currentState == LoadState.LOADING },
            stored = { pane()!!.viewModel.state.value.items != null })
        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rvPersonalityFeeds)?.takeIf { shownTexts(it, "Believe it") == 1 } }
        // The pane's tab opens it over the page.
        ArrayList<View>().also { activity.findViewById<View>(R.id.peekTab).findViewsWithText(it, "Personality", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        runFrames(500)
        listEnds(list)
        runFrames(300)
        println("drawn: ${drawToPng(activity, "personality-pane-result-first")}")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theVoteBarOpensTheBreakdownOfTheProfilesVotes() {
        fun vote(vararg ids: String) = ids.forEach { runBlocking { OptionPickerController.VoteRepo().vote("p1", it.substringBefore('-'), it) } }
        vote("1-INTJ", "2-5w6")
        signIn("bob@example.com")
        vote("1-INTJ", "2-8w9")
        val activity = openScreen(ProfileDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java).putExtra("id", "p1")).get()
        // The vote bar, shown once the profile with its votes is in.
        val bar = waitFor { activity.findViewById<View>(R.id.bgMBTI)?.takeIf { it.isShown } }
        // Each opening shows the votes, not the empty breakdown it starts from.
        repeat(5) { opening ->
            bar.performClick()
            val breakdown = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<VoteBreakdownFragment>().singleOrNull()?.view }
            settle(300)
            assertEquals(listOf("Vote breakdown", "4", "votes in total", "Four Letter", "2", "INTJ(2)", "Enneagram", "2 (close vote)", "5w6(1)", "8w9(1)", "No more to show"), texts(breakdown))
            if (opening == 0) println("drawn: ${drawToPng(activity, "vote-breakdown")}")
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor<Boolean> { activity.supportFragmentManager.fragments.none { it is VoteBreakdownFragment }.takeIf { it } }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Writes the analysis "Believe it" of p1, then opens p1's page with frames on time. */
    private fun openWithAnAnalysis(): ProfileDetailActivity {
        val writer = AnalysisVoteEditMainViewModel()
        writer.saveAnalysis("p1", null, "Believe it")
        waitFor { writer.analysisDetailFlow.value.takeIf { it.state == LoadState.SUCCESS } }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java)
            .putExtra("id", "p1")
        framesOnTime()
        return Robolectric.buildActivity(ProfileDetailActivity::class.java, intent).setup().get()
    }

    private fun find(view: View): PDBPageContributorView? = view as? PDBPageContributorView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    private fun strip(view: View): AIFriendsView? = view as? AIFriendsView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { strip(group.getChildAt(it)) } }
}
