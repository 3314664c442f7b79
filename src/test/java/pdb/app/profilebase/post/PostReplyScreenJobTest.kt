/*
 * Opens a reply's detail screen through the router against the stub backend. Before each test,
 * reply r1 is added to post t1. openReply then waits until the detail and its empty first page
 * have loaded. The tests send a nested reply, like and unlike it, and post delete and vote events
 * through AppEvents. A default uncaught-exception handler installed in setup collects errors
 * thrown by event collectors, and the earlier handler is put back after each test.
 */
package pdb.app.profilebase.post

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.repo.common.VoteType
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.profilebase.comment.SendInfo
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import stubserver.StubStore
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.DeleteCommentEvent
import unnamed.SendResult
import unnamed.VoteEvent

/** The replies under one reply of a post: its header, a reply sent from it, and a like undone on that reply. */
@RunWith(RobolectricTestRunner::class)
class PostReplyScreenJobTest : StubBackendTest() {

    /**
     * A getter, so each use looks up t1 in the store again instead of holding the record from
     * construction.
     */
    private val post get() = server.store.posts.getValue("t1")
    private lateinit var me: String
    private val uncaught = mutableListOf<Throwable>()
    /**
     * Captured when the test instance is built, before seedAReply replaces it, so restoreHandler
     * can put it back.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(previousHandler)

    @Before
    fun seedAReply() {
        // an event handler that throws ends its collector; the tests see it here
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        me = signIn("carol@example.com")
        // The reply's author is the post's author, so the input hint later names that user.
        post.replies.add(StubStore.ReplyRec("r1", post.userId, "ENFP here", null))
    }

    /** Opens reply r1 through the router, up to resume, with its detail loaded. */
    private fun openReply(): PostCommentReplyDetailFragment {
        Router.toPostReply("r1", "t1", "b1")
        val intent = waitFor { startedActivity() }
        assertEquals(PostCommentReplyDetailActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(PostCommentReplyDetailActivity::class.java, intent).create().start().resume().get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentReplyDetailFragment>().firstOrNull() }
        // Each waitFor lambda yields null until its condition holds. The chain waits for the start
        // intent, then the fragment, then the loaded reply detail.
        waitFor { fragment.viewModel.replyDetailStateFlow.value.data }
        // the first page of replies under r1 (none) has come
        waitFor { (!fragment.replies.hasMoreData()).takeIf { it } }
        return fragment
    }

    /**
     * single() fails unless the ConcatAdapter holds exactly one CommentsAdapter.
     */
    private val PostCommentReplyDetailFragment.replies: CommentsAdapter
        get() = (requireView().findViewById<RecyclerView>(R.id.rvComments).adapter as ConcatAdapter)
            .adapters.filterIsInstance<CommentsAdapter>().single()

    /**
     * Simulates a tap on a row's vote icon by passing a detached view with id R.id.ivVote to the
     * fragment's item-click handler at the given position.
     */
    private fun voteOn(fragment: PostCommentReplyDetailFragment, position: Int) =
        fragment.onItemClick(fragment.replies, View(fragment.requireContext()).apply { id = R.id.ivVote }, position)

    @Test
    fun aReplySentUnderAReplyIsListedFirstAndItsLikeIsUndone() {
        val fragment = openReply()
        // the header is bound from the loaded reply: the bottom input addresses its author
        val input = fragment.requireView().findViewById<TextView>(pdb.app.base.R.id.etInput)
        assertEquals("Reply to ${server.store.users.getValue(post.userId).username}", waitFor { input.hint?.toString() })

        // The SendInfo names r1 as the target with isReplyPage set, and the stored record's
        // replyTo is checked against r1 below.
        fragment.viewModel.createComment(SendResult(SendInfo("b1", "t1", "r1", "Same here", isReplyPage = true)))
        val sent = waitFor { fragment.replies.getItemOrNull(0) as? ContentItem }
        assertEquals("Same here", sent.content())
        assertEquals("r1", post.replies.single { it.content == "Same here" }.replyTo)
        // One reply has been sent under r1, so the count must reach 1.
        assertEquals(1, waitFor { fragment.viewModel.count.value.takeIf { it == 1 } })

        val rec = post.replies.single { it.content == "Same here" }
        voteOn(fragment, 0)
        waitFor { rec.votes[me]?.takeIf { it == 1 } }
        waitFor { sent.isVoteUp().takeIf { it } }
        // The second tap comes only after this settle(600) pause.
        settle(600)
        voteOn(fragment, 0)
        // A second tap on a liked row removes this user's entry from the record's votes instead of
        // setting it to 0.
        waitFor { (rec.votes[me] == null).takeIf { it } }
        assertNull(rec.votes[me])

        // the screen's own arrow closes it
        fragment.requireView().findViewById<View>(pdb.app.base.R.id.nav_back).performClick()
        waitFor { fragment.requireActivity().isFinishing.takeIf { it } }
    }

    @Test
    fun aDeletedRowLeavesTheListButADeleteOfAnotherPostIsIgnored() {
        val fragment = openReply()
        fragment.viewModel.createComment(SendResult(SendInfo("b1", "t1", "r1", "Same here", isReplyPage = true)))
        val sent = waitFor { fragment.replies.getItemOrNull(0) as? ContentItem }
        waitFor { fragment.viewModel.count.value.takeIf { it == 1 } }

        // The event names post t2 while this list belongs to t1, so the row must stay.
        AppEvents.post(DeleteCommentEvent("b1", "t2", commentId = sent.id(), position = 0))
        settle()
        assertEquals(sent.id(), (fragment.replies.getItemOrNull(0) as ContentItem).id())

        // The same comment id under t1 removes the row, and the count drops back to 0.
        AppEvents.post(DeleteCommentEvent("b1", "t1", commentId = sent.id(), position = 0))
        waitFor { (fragment.replies.itemCount == 0).takeIf { it } }
        assertEquals(0, waitFor { fragment.viewModel.count.value.takeIf { it == 0 } })
    }

    @Test
    fun aVoteForARowThisListDoesNotHoldIsIgnored() {
        val fragment = openReply()
        // r9 is not in the list, and position 3 is past the end of the empty list. The test
        // expects no uncaught exception and the list still empty.
        AppEvents.post(VoteEvent("r9", VoteType.likeVote(), position = 3, postId = "t1"))
        settle()
        assertEquals(emptyList<Throwable>(), uncaught)
        assertEquals(0, fragment.replies.itemCount)
    }
}
