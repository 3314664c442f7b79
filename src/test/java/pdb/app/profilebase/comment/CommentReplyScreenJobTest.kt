/*
 * Drives the reply detail screen against the stub backend. The @Before step seeds analysis a1 on
 * profile p1, one reply to it and one nested answer to that reply. Each test then calls openReply,
 * which routes to the screen and returns the fragment and the replies adapter that every later
 * step acts on. State is read from the fragment's view model, the adapter's items and the stub
 * server's reply records. Votes are simulated through the fragment's item-click callback, and each
 * waitFor block answers null, by way of takeIf, until its condition holds.
 */
package pdb.app.profilebase.comment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.repo.common.VoteType
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import stubserver.StubAnalysisReplies
import stubserver.obj
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.DeleteCommentEvent
import unnamed.VoteEvent

/**
 * One reply under a profile's analysis: its header and the replies under it, a reply sent from it,
 * a like on a reply and its undo, its arrow closing it; a refused like, and removals of this screen's
 * rows or of others.
 */
@RunWith(RobolectricTestRunner::class)
class CommentReplyScreenJobTest : StubBackendTest() {

    private lateinit var me: String
    /**
     * The top-level reply the screen opens on; its id is both the header's id and the replyTo of
     * the nested answers.
     */
    private lateinit var reply: StubAnalysisReplies.ReplyRec
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Puts the captured handler back so the printing handler does not outlive each test.
     */
    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(previousHandler)

    /**
     * Order matters here: the analysis must be in p1's comments before analysisReplies.add
     * attaches replies to a1.
     */
    @Before
    fun seedAnAnalysisWithAReply() {
        // Crashlytics ends the process on an uncaught exception; here it is printed
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        // Signing in first gives the seeded data a viewer, and its id is what the vote and sender
        // checks compare against.
        me = signIn("carol@example.com")
        val now = System.currentTimeMillis()
        // The analysis starts with commentCount 1, no likes and myLikeDislikeAction 0, so no vote
        // by the viewer is recorded.
        server.store.profiles.getValue("p1").comments.add(
            obj(
                "id" to "a1", "author" to server.store.author("u1", null), "content" to "Clearly an INTP",
                "createTimestamp" to now, "updateTimestamp" to now, "likeCount" to 0, "dislikeCount" to 0,
                "commentCount" to 1, "myLikeDislikeAction" to 0, "isHidden" to false, "isPinned" to false,
                "profileId" to "p1", "type" to "analysis",
            )
        )
        // The reply that becomes the screen's header, written by u2.
        reply = server.analysisReplies.add("p1", "a1", "u2", "INTP for sure")
        // A nested answer to the header reply; it is the single row openReply expects, with the
        // text "Agreed".
        server.analysisReplies.add("p1", "a1", "u1", "Agreed", replyTo = reply.id)
    }

    /** Opens the reply through the router (as an inbox notice does), up to resume, with its replies listed. */
    private fun openReply(): Pair<CommentReplyDetailFragment, CommentsAdapter> {
        // Routing with the three ids, rather than building the intent by hand, also checks that
        // the router resolves them to CommentReplyDetailActivity.
        Router.toAnalysisReply(reply.id, "a1", "p1")
        val intent = waitFor { startedActivity() }
        assertEquals(CommentReplyDetailActivity::class.java.name, intent.component?.className)
        // The routed intent is driven through create, start and resume so the fragment reaches its
        // resumed state.
        val activity = Robolectric.buildActivity(CommentReplyDetailActivity::class.java, intent).create().start().resume().get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CommentReplyDetailFragment>().firstOrNull() }
        // The list's adapter is a ConcatAdapter, and single() fails the test unless exactly one
        // CommentsAdapter is among its adapters.
        val replies = (fragment.requireView().findViewById<RecyclerView>(R.id.rvComments).adapter as ConcatAdapter)
            .adapters.filterIsInstance<CommentsAdapter>().single()
        // Row 0 must be the seeded nested answer, which proves the replies loaded before any test
        // acts on them.
        assertEquals("Agreed", waitFor { replies.getItemOrNull(0) as? ContentItem }.content())
        return fragment to replies
    }

    /**
     * Simulates a tap on the vote button of the row at position: onItemClick receives a fresh view
     * whose id is ivVote, so the fragment handles it as a vote.
     */
    private fun voteOn(fragment: CommentReplyDetailFragment, replies: CommentsAdapter, position: Int) =
        fragment.onItemClick(replies, View(fragment.requireContext()).apply { id = R.id.ivVote }, position)

    @Test
    fun aReplySentFromTheHeaderIsListedFirstAndItsLikeIsUndone() {
        val (fragment, replies) = openReply()
        // the header is the reply: the bottom input addresses its author, the count is its replies'
        val input = fragment.requireView().findViewById<TextView>(pdb.app.base.R.id.etInput)
        // The hint first shows the generic text, so the wait skips that value until the hint names
        // the header reply's author.
        assertEquals("Reply to bob", waitFor { input.hint?.toString()?.takeIf { it != "Add a comment" } })
        assertEquals(reply.id, fragment.viewModel.state.value.data?.id())
        // The count starts at 1, the single seeded nested answer.
        assertEquals(1, fragment.viewModel.replyCountFlow.value)

        // a tap on the input opens the sheet; what is typed there is sent under the header reply
        input.performClick()
        // Waits for a resumed BlockingCommentInputSheet before its binding is touched.
        val sheet = waitFor { fragment.parentFragmentManager.fragments.filterIsInstance<BlockingCommentInputSheet>().firstOrNull()?.takeIf { it.isResumed } }
        sheet.binding.etInput.setText("Same here")
        sheet.binding.tvPost.performClick()
        // The sent reply must become row 0, ahead of the seeded answer; sent keeps that item for
        // the vote checks below.
        val sent = waitFor { (replies.getItemOrNull(0) as? ContentItem)?.takeIf { it.content() == "Same here" } }
        val rec = server.analysisReplies.replies.single { it.content == "Same here" }
        assertEquals(reply.id, rec.replyTo)
        assertEquals(me, rec.userId)
        // The reply count goes from 1 to 2 once the sent reply is counted.
        assertEquals(2, waitFor { fragment.viewModel.replyCountFlow.value.takeIf { it == 2 } })

        // The first tap likes the reply: the stub stores vote 1 under the viewer's id and the row
        // shows as voted up.
        voteOn(fragment, replies, 0)
        waitFor { rec.votes[me]?.takeIf { it == 1 } }
        waitFor { sent.isVoteUp().takeIf { it } }
        // Lets the like's work finish before the second tap, which must then act on a liked row
        // and undo it.
        settle(600)
        voteOn(fragment, replies, 0)
        // An undone like removes the viewer's entry from the votes map instead of storing 0.
        waitFor { (rec.votes[me] == null).takeIf { it } }
        waitFor { (!sent.isVoteUp()).takeIf { it } }

        // the screen's own arrow closes it
        fragment.requireView().findViewById<View>(pdb.app.base.R.id.nav_back).performClick()
        waitFor { fragment.requireActivity().isFinishing.takeIf { it } }
    }

    @Test
    fun thePostButtonBesideTheInputOpensTheReplySheet() {
        val (fragment, _) = openReply()
        // Waits for the header data so the tap lands on a loaded screen.
        waitFor { fragment.viewModel.state.value.data }

        fragment.requireView().findViewById<View>(pdb.app.base.R.id.tvPost).performClick()
        waitFor { fragment.parentFragmentManager.fragments.filterIsInstance<BlockingCommentInputSheet>().firstOrNull()?.takeIf { it.isResumed } }
    }

    @Test
    fun aLikeTheServerRefusesIsTakenBack() {
        val (fragment, replies) = openReply()
        // The row is captured before the vote so its final state can be checked after the
        // rollback.
        val row = replies.getItem(0) as ContentItem
        val votes = mutableListOf<VoteEvent>()
        // An unconfined scope starts the subscriber at once in this thread, so it is already
        // listening when the vote is posted.
        val watcher = CoroutineScope(Dispatchers.Unconfined)
        watcher.launch { AppEvents.subscribe<VoteEvent> { votes += it } }
        // Every vote POST on any reply under a1 fails with E50000; the [^/]+ segment matches any
        // reply id.
        server.failWith("POST /api/v2/profiles/p1/analyses/a1/replies/[^/]+/vote", "E50000")

        voteOn(fragment, replies, 0)
        // shown liked at once, then the refusal posts the undo
        waitFor { votes.takeIf { it.size >= 2 } }
        // Cancelling stops collection, so any later event cannot change the list being asserted.
        watcher.cancel()
        assertEquals(listOf(VoteType.likeVote(), VoteType.unlikeVote()), votes.map { it.vote })
        settle()
        // After settling, the row is back to its seeded state: not liked, with 0 likes.
        assertFalse(row.isVoteUp())
        assertEquals(0, row.voteUpCount())
    }

    @Test
    fun aRemovedReplyLeavesTheListButARemovalUnderAnotherAnalysisIsIgnored() {
        val (fragment, replies) = openReply()
        val row = replies.getItem(0) as ContentItem
        // This event carries the same reply and row ids but names analysis a2, so the screen must
        // ignore it and row 0 stays.
        AppEvents.post(DeleteCommentEvent("p1", "a2", reply.id, row.id(), position = 0))
        settle()
        assertEquals(row.id(), (replies.getItemOrNull(0) as ContentItem).id())

        // The matching removal empties the list and takes the count from 1 to 0.
        AppEvents.post(DeleteCommentEvent("p1", "a1", reply.id, row.id(), position = 0))
        waitFor { (replies.itemCount == 0).takeIf { it } }
        assertEquals(0, waitFor { fragment.viewModel.replyCountFlow.value.takeIf { it == 0 } })
    }
}
