package pdb.app.profilebase.comment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.router.Router
import pdb.app.base.wigets.StateLayout
import pdb.app.common.billing.UsernameView
import pdb.app.profilebase.R
import pdb.app.profilebase.analysis.AnalysisVoteEditMainViewModel
import pdb.app.profilebase.widgets.BottomCommentBar
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.signIn
import pdb.app.testing.texts
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.LoadState
import unnamed.OptionPickerController
import unnamed.SendResult
import unnamed.VoteEvent

/**
 * An analysis's comment detail, opened as the profile's personality tab opens it: the analysis with
 * its author and types, its comments, a comment's like, a new comment listed once, a like and its
 * undo; a comment's own replies open from under it, and leave back to it.
 */
@RunWith(RobolectricTestRunner::class)
class AnalysisCommentDetailJobTest : StubBackendTest() {

    private fun profileWithAnalysis(): String {
        server.store.category("c9", "Anime")
        server.store.subcategory("s9", "Naruto", "c9")
        val profile = server.store.profile("p9", "Naruto Uzumaki", "s9", "ENFP")
        // the editor's type picker votes before the analysis is saved
        runBlocking { OptionPickerController.VoteRepo().vote("p9", "1", "1-ENFP") }
        val model = AnalysisVoteEditMainViewModel()
        model.saveAnalysis("p9", null, "Clearly an ENFP")
        waitFor { model.analysisDetailFlow.value.takeIf { it.state == LoadState.SUCCESS } }
        return profile.comments.single().get("id").asString
    }

    /** Opens the analysis through the router (what a personality tab row does), up to resume. */
    private fun open(analysisId: String): Pair<FragmentActivity, CommentDetailFragment> {
        Router.toAnalysis(analysisId, "p9")
        val intent = waitFor { startedActivity() }
        assertEquals(CommentDetailActivity::class.java.name, intent.component?.className)
        val activity = openScreen(CommentDetailActivity::class.java, intent).get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CommentDetailFragment>().firstOrNull() }
        return activity to fragment
    }

    private fun comments(fragment: CommentDetailFragment): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvComments)
        val adapter = (list.adapter as ConcatAdapter).adapters.filterIsInstance<CommentsAdapter>().single()
        return adapter.itemsSnapshot.map { (it as ContentItem).content() }
    }

    /** The list's row at [position] as the screen lays it out: 0 is the analysis's header, then its comments. */
    private fun row(fragment: CommentDetailFragment, position: Int): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvComments)
        return waitFor { list.findViewHolderForAdapterPosition(position)?.itemView }
    }

    /** The analysis text the list's header row shows. */
    private fun header(fragment: CommentDetailFragment): String =
        row(fragment, 0).findViewById<TextView>(R.id.tvCommentContent).text.toString()

    @Test
    fun theTabsAnalysisOpensWithItsCommentsTakesANewOneAndALikeUndone() {
        signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        server.analysisReplies.add("p9", analysisId, "bob", "Agreed, ENFP")

        val (_, fragment) = open(analysisId)
        waitFor { fragment.viewModel.state.value.takeIf { it.state == LoadState.SUCCESS } }
        assertEquals(listOf("Agreed, ENFP"), waitFor { comments(fragment).takeIf { it.isNotEmpty() } })
        assertEquals("Clearly an ENFP", header(fragment))
        // the header tells who wrote the analysis, on which profile, and when
        val source = row(fragment, 0)
        assertEquals("alice", source.findViewById<UsernameView>(R.id.tvUsername).textView.text.toString())
        assertEquals("Naruto Uzumaki", source.findViewById<TextView>(R.id.tvProfileName).text.toString())
        assertTrue(source.findViewById<TextView>(R.id.tvTimestamp).text.isNotEmpty())
        assertEquals(listOf("ENFP"), texts(source.findViewById(R.id.votesLabel)))
        // the user's own analysis offers no follow of the user
        assertNull(fragment.requireView().findViewById<View>(R.id.appTopBarFollowUser))

        // a reply's like: stored, and its row shows it liked with its count
        row(fragment, 1).findViewById<View>(R.id.ivVote).performClick()
        waitFor { server.analysisReplies.replies.single().votes.values.takeIf { 1 in it } }
        val liked = waitFor { fragment.commentsAdapter.itemsSnapshot.single().let { it as ContentItem }.takeIf { it.isVoteUp() } }
        assertEquals(1, liked.voteUpCount())
        settle()
        val voteView = row(fragment, 1).findViewById<ViewGroup>(R.id.ivVote)
        assertEquals("1", (0 until voteView.childCount).map(voteView::getChildAt).filterIsInstance<TextView>().single().text.toString())

        // what the input sheet's send does: the comment goes to the server and the list reloads with it
        fragment.viewModel.createComment(SendResult(SendInfo("p9", analysisId, content = "Or an ENTP?")))
        waitFor { server.analysisReplies.replies.takeIf { it.size == 2 } }
        assertEquals(listOf("Or an ENTP?", "Agreed, ENFP"), waitFor { comments(fragment).takeIf { it.size == 2 } })
        // the reload after a send may reach the list as a plain load (the list's own load taking
        // the refresh's place): its first page replaces the list all the same, each reply once
        server.analysisReplies.add("p9", analysisId, "bob", "ENFP, surely")
        fragment.reloadComments()
        fragment.commentsAdapter.requestLoad(cancelLoadMore = true)
        val reloaded = waitFor { comments(fragment).takeIf { "ENFP, surely" in it } }
        assertEquals(listOf("ENFP, surely", "Or an ENTP?", "Agreed, ENFP"), reloaded)

        // the bottom bar's vote likes the analysis, a second tap undoes it
        val analysis = server.store.profiles.getValue("p9").comments.single()
        val vote = fragment.requireView().findViewById<BottomCommentBar>(R.id.bottomCommentBar).findViewById<View>(R.id.ivVote)
        vote.performClick()
        waitFor { analysis.get("myLikeDislikeAction").asInt.takeIf { it == 1 } }
        waitFor { fragment.viewModel.state.value.data?.isVoteUp()?.takeIf { it } }
        settle(600)
        vote.performClick()
        assertEquals(0, waitFor { analysis.get("myLikeDislikeAction").asInt.takeIf { it == 0 } })
    }

    /** Two replies liked one right after the other: the second like leaves the first one's request running. */
    @Test
    fun twoRepliesLikedBackToBackAreBothLiked() {
        val me = signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        server.analysisReplies.add("p9", analysisId, "bob", "Agreed, ENFP")
        server.analysisReplies.add("p9", analysisId, "bob", "ENFP, surely")

        val (_, fragment) = open(analysisId)
        waitFor { comments(fragment).takeIf { it.size == 2 } }
        val votes = mutableListOf<VoteEvent>()
        val watcher = CoroutineScope(Dispatchers.Unconfined)
        watcher.launch { AppEvents.subscribe<VoteEvent> { votes += it } }
        // each tap as the row's vote view hands it over
        val vote = View(fragment.requireContext()).apply { id = R.id.ivVote }
        fragment.onItemClick(fragment.commentsAdapter, vote, 0)
        fragment.onItemClick(fragment.commentsAdapter, vote, 1)
        // each like is shown at once, then again once the server has taken it
        try { waitFor { votes.takeIf { it.size == 4 } } } finally { watcher.cancel() }
        assertEquals(listOf(1, 1), server.analysisReplies.replies.map { it.votes[me] })
    }

    /** The total over the list: the replies under the analysis on a fresh open, one more per reply sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTotalCountsTheRepliesUnderTheAnalysis() {
        signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        server.analysisReplies.add("p9", analysisId, "bob", "Agreed, ENFP")
        server.analysisReplies.add("p9", analysisId, "bob", "ENFP, surely")

        val (activity, fragment) = open(analysisId)
        waitFor { fragment.viewModel.state.value.takeIf { it.state == LoadState.SUCCESS } }
        waitFor { comments(fragment).takeIf { it.size == 2 } }
        settle()
        assertTrue(row(fragment, 0).findViewById<View>(R.id.totalAndSort).isShown)
        assertEquals("2 total", row(fragment, 0).findViewById<TextView>(R.id.tvTotalInfo).text.toString())
        println("drawn: ${drawToPng(activity, "analysis-total-open")}")

        fragment.viewModel.createComment(SendResult(SendInfo("p9", analysisId, content = "Or an ENTP?")))
        waitFor { comments(fragment).takeIf { it.size == 3 } }
        settle()
        assertEquals("3 total", row(fragment, 0).findViewById<TextView>(R.id.tvTotalInfo).text.toString())
        println("drawn: ${drawToPng(activity, "analysis-total")}")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReplysThreadIsOfferedUnderIt() {
        signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        val reply = server.analysisReplies.add("p9", analysisId, "bob", "Agreed, ENFP")
        server.analysisReplies.add("p9", analysisId, "alice", "Why ENFP?", reply.id)

        val (activity, fragment) = open(analysisId)
        assertEquals(listOf("Agreed, ENFP"), waitFor { comments(fragment).takeIf { it.isNotEmpty() } })
        val summary = waitFor { row(fragment, 1).findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }
        assertTrue(texts(summary).any { "Why ENFP?" in it })
        listEnds(fragment.requireView().findViewById(R.id.rvComments))
        waitFor { row(fragment, 1).findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }.performClick()
        val thread = threadShown(activity, fragment)
        assertEquals(reply.id, thread.requireArguments().getString("replyId"))

        // the thread's arrow, then the system back, each bring back the analysis it was opened from
        thread.requireView().findViewById<View>(pdb.app.base.R.id.nav_back).performClick()
        analysisIsBack(activity, fragment)
        waitFor { row(fragment, 1).findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }.performClick()
        threadShown(activity, fragment)
        activity.onBackPressedDispatcher.onBackPressed()
        analysisIsBack(activity, fragment)
        assertEquals("Clearly an ENFP", header(fragment))
        // drawn once the list has faded in
        waitFor { fragment.requireView().findViewById<View>(R.id.rvComments).takeIf { it.alpha == 1f } }
        settle()
        drawToPng(activity, "analysis-back-from-reply-thread")
        // the list ends as it did before the thread was opened
        listEnds(fragment.requireView().findViewById(R.id.rvComments), activity, "analysis-end-back-from-reply-thread")
    }

    /** A comment posted from "Add a comment", then a reply's thread: back from it, the analysis is shown again, working. */
    @Test
    fun afterACommentAReplysThreadLeavesBackToTheAnalysis() {
        // what crashes the app (a collector's throw) is kept here, not let end the test's process
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try { threadAfterAComment(crashes) } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
    }

    private fun threadAfterAComment(crashes: List<Throwable>) {
        signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        val reply = server.analysisReplies.add("p9", analysisId, "bob", "Agreed, ENFP")
        server.analysisReplies.add("p9", analysisId, "alice", "Why ENFP?", reply.id)
        val (activity, fragment) = open(analysisId)
        waitFor { comments(fragment).takeIf { it.isNotEmpty() } }
        commentFromTheBar(fragment, "Or an ENTP?")
        waitFor { comments(fragment).takeIf { it.size == 2 } }
        val total = waitFor { fragment.viewModel.replyCountFlow.value.takeIf { it > 0 } }
        waitFor { row(fragment, 2).findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }.performClick()
        threadShown(activity, fragment)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { fragment.takeIf { it.isResumed && activity.supportFragmentManager.fragments.none { f -> f is CommentReplyDetailFragment } } }
        settle()
        assertEquals(emptyList<Throwable>(), crashes)
        assertFalse(activity.isFinishing)
        assertEquals(listOf("Or an ENTP?", "Agreed, ENFP"), waitFor { comments(fragment).takeIf { it.size == 2 } })
        assertEquals(total, fragment.viewModel.replyCountFlow.value)
    }

    /** [text] posted as a comment on the analysis, from the bottom bar's "Add a comment" and its sheet. */
    private fun commentFromTheBar(fragment: CommentDetailFragment, text: String) {
        fragment.requireView().findViewById<BottomCommentBar>(R.id.bottomCommentBar).findViewById<View>(R.id.tvComment).performClick()
        val sheet = waitFor { fragment.parentFragmentManager.fragments.filterIsInstance<BlockingCommentInputSheet>().firstOrNull()?.takeIf { it.isResumed } }
        sheet.binding.etInput.setText(text)
        sheet.binding.tvPost.performClick()
    }

    /** The reply's thread, once it has taken the analysis's place and shows its reply. */
    private fun threadShown(activity: FragmentActivity, fragment: CommentDetailFragment): CommentReplyDetailFragment {
        val thread = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CommentReplyDetailFragment>().firstOrNull() }
        waitFor { thread.takeIf { it.isResumed && fragment.view == null && it.viewModel.state.value.data != null } }
        // what the analysis's view left posted (its binding's release) runs before a user's tap
        settle()
        return thread
    }

    private fun analysisIsBack(activity: FragmentActivity, fragment: CommentDetailFragment) {
        waitFor { fragment.takeIf { it.isResumed && activity.supportFragmentManager.fragments.none { f -> f is CommentReplyDetailFragment } } }
        assertFalse(activity.isFinishing)
        assertEquals(listOf("Agreed, ENFP"), waitFor { comments(fragment).takeIf { it.isNotEmpty() } })
    }

    /** After a reply of the user's own, a tap on a reply line under bob's reply opens bob's thread. */
    @Test
    fun aPreviewLineOpensItsOwnRowsThreadAfterAReplyOfYourOwn() {
        signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        val reply = server.analysisReplies.add("p9", analysisId, "bob", "Agreed, ENFP")
        server.analysisReplies.add("p9", analysisId, "carol", "Why ENFP?", reply.id)

        val (activity, fragment) = open(analysisId)
        waitFor { row(fragment, 1).findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }
        commentFromTheBar(fragment, "Or an ENTP?")
        waitFor { comments(fragment).takeIf { it.size == 2 } }
        settle()
        // carol's line, now under bob's reply in the second row
        val line = waitFor { row(fragment, 2).findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 }?.getChildAt(0) }
        assertTrue("Why ENFP?" in (line as TextView).text.toString())
        line.performClick()
        assertEquals(reply.id, threadShown(activity, fragment).requireArguments().getString("replyId"))
    }

    @Test
    fun anAnalysisThatIsGoneShowsTheErrorState() {
        signIn("alice@example.com")
        val analysisId = profileWithAnalysis()
        server.store.profiles.getValue("p9").comments.clear()

        val (_, fragment) = open(analysisId)

        waitFor { fragment.viewModel.state.value.takeIf { it.state == LoadState.ERROR } }
        settle()
        val stateLayout = fragment.requireView().findViewById<StateLayout>(R.id.stateLayout)
        assertEquals(LoadState.ERROR, stateLayout.currentState)
    }
}
