package pdb.app.profilebase.post

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.comment.BlockingCommentInputSheet
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.profilebase.comment.SendInfo
import pdb.app.profilebase.widgets.BottomCommentBar
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import pdb.app.testing.shownTexts
import stubserver.StubStore
import unnamed.AppEvents
import unnamed.CommentUpdate
import unnamed.ContentItem
import unnamed.DeleteCommentEvent
import unnamed.LoadState
import unnamed.SendResult
import unnamed.UpdatePostBusEvent

/** The comments of the post screen: one sent, edited in its reopened sheet and deleted; one sent from the bar, listed once back from a reply's thread; one refused twice, then sent; the post edited and deleted elsewhere. */
@RunWith(RobolectricTestRunner::class)
class PostCommentsJobTest : StubBackendTest() {

    private val post get() = server.store.posts.getValue("t1")

    /** Opens post t1 through the router, with the post and its first page loaded (its rows, or none and no more). */
    private fun openPost(requestIme: Boolean = false, shown: () -> Unit = {}): Pair<FragmentActivity, PostCommentDetailFragment> {
        Router.toPost("t1", "b1", requestIme = requestIme)
        val intent = waitFor { startedActivity() }
        val activity = openScreen(PostCommentDetailActivity::class.java, intent).get().also { shown() }
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentDetailFragment>().firstOrNull() }
        waitFor { fragment.viewModel.postState.value.takeIf { it.state == LoadState.SUCCESS } }
        waitFor { (!fragment.comments.hasMoreData() || fragment.comments.itemCount > 0).takeIf { it } }
        return activity to fragment
    }

    private val PostCommentDetailFragment.comments: CommentsAdapter get() = commentsAdapter

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCommentIsListedFirstCountedEditedInItsReopenedSheetAndDeleted() {
        signIn("carol@example.com")
        // the stub's clock ticks between any two reads, as a real one may while a reply is made
        val clock = AtomicLong(System.currentTimeMillis())
        server.store.clock = clock::incrementAndGet
        val (activity, fragment) = openPost()
        // the loaded post names its author to the list (the more menu's "OP")
        assertEquals(post.userId, fragment.comments.opUserId)

        fragment.viewModel.createComment(SendResult(SendInfo("b1", "t1", content = "INTJ here")))
        val sent = waitFor { fragment.comments.getItemOrNull(0) as? ContentItem }
        assertEquals("INTJ here", sent.content())
        assertEquals(1, waitFor { fragment.viewModel.count.value.takeIf { it == 1 } })

        settle()
        println("drawn: ${drawToPng(activity, "post-reply-just-sent")}")
        // its row's vote: a tap votes up, a second tap undoes it
        val list = fragment.binding.commentsList
        fun row(content: String = "INTJ here"): View {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tvCommentContent)?.text?.toString() == content && it.findViewById<View>(R.id.ivVote) != null }
        }
        fun stamp(content: String) = row(content).findViewById<TextView>(R.id.tvTimestamp).text.toString()
        // only an edit marks it edited
        assertEquals("Just now", stamp("INTJ here"))
        fun vote() = settle(600).also { row().findViewById<View>(R.id.ivVote).performClick() }
        vote()
        waitFor { post.replies.single().votes.values.singleOrNull()?.takeIf { it == 1 } }
        waitFor { sent.isVoteUp().takeIf { it } }
        vote()
        waitFor { post.replies.single().votes.isEmpty().takeIf { it } }

        // the more menu's edit: the sheet reopens on the comment, its send edits that comment
        fragment.viewModel.shareModel!!.updateState(CommentUpdate(sent, 0))
        val sheet = waitFor { fragment.commentInputSheet }
        assertEquals("INTJ here", sheet.sendInfo.content)
        assertTrue(sheet.sendInfo.isEdit)
        fragment.viewModel.editComment(sent, SendResult(sheet.sendInfo.copy(content = "INTP, actually")), 0)
        waitFor { post.replies.singleOrNull { it.content == "INTP, actually" } }
        assertEquals("INTP, actually", waitFor {
            (fragment.comments.getItemOrNull(0) as? ContentItem)?.content()?.takeIf { it != "INTJ here" }
        })
        assertEquals("Just now (edited)", stamp("INTP, actually"))

        fragment.viewModel.delete(sent, 0)
        waitFor { (fragment.comments.itemCount == 0).takeIf { it } }
        assertEquals(0, waitFor { fragment.viewModel.count.value.takeIf { it == 0 } })
        assertTrue(post.replies.isEmpty())
    }

    @Test
    fun anEditOfThisPostIsShownAnotherPostsEditAndDeleteAreIgnoredItsDeleteClosesTheScreen() {
        signIn("carol@example.com")
        val (activity, fragment) = openPost()
        // the list's header row: the post
        val list = fragment.binding.commentsList
        val content = waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.tvCommentContent) }

        AppEvents.post(UpdatePostBusEvent("b1", "t2", "Elsewhere"))
        AppEvents.post(DeleteCommentEvent("b1", "t2"))
        settle()
        assertEquals("Which type are you?", content.text.toString())
        assertTrue(!activity.isFinishing)

        AppEvents.post(UpdatePostBusEvent("b1", "t1", "Which enneagram are you?", title = "Hi"))
        assertEquals("Which enneagram are you?", waitFor { content.text?.toString()?.takeIf { it != "Which type are you?" } })
        // the loaded post is patched too, so a later rebind keeps the edit
        assertEquals("Which enneagram are you?", fragment.viewModel.postState.value.data?.content())

        AppEvents.post(DeleteCommentEvent("b1", "t1"))
        waitFor { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun aPostOpenedToCommentOpensTheCommentSheetOnceLoaded() {
        signIn("carol@example.com")
        // answered once the screen is up, as over a network: the keyboard request goes to the first post handled
        val shown = CountDownLatch(1)
        server.store.clock = { shown.await(20, TimeUnit.SECONDS); System.currentTimeMillis() }
        val (_, fragment) = openPost(requestIme = true, shown = shown::countDown)
        val sheet = waitFor { fragment.commentInputSheet }
        assertEquals("t1", sheet.sendInfo.resourceId)
        assertEquals(null, sheet.sendInfo.replyId)
    }

    /** A comment sent from the bar, then a reply's thread opened from its preview and left: the comment is listed once, as is one more. */
    @Test
    fun aCommentIsListedOnceBackFromAReplysThreadAsIsTheNext() {
        val me = signIn("carol@example.com")
        post.replies.add(StubStore.ReplyRec("r1", post.userId, "ENFP here", null))
        post.replies.add(StubStore.ReplyRec("r2", me, "Why ENFP?", "r1"))
        val (activity, fragment) = openPost()
        fun contents() = fragment.comments.itemsSnapshot.map { (it as ContentItem).content() }
        commentFromTheBar(fragment, "Or an ENTP?")
        waitFor { contents().takeIf { it.size == 2 } }
        waitFor { fragment.binding.commentsList.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }.performClick()
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentReplyDetailFragment>().firstOrNull()?.takeIf { it.isResumed && fragment.view == null } }
        // the left view's binding is let go on a later main-loop turn (ViewBindingProperty), as a user's back comes
        settle()
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { fragment.takeIf { it.isResumed } }
        settle()
        assertEquals(listOf("Or an ENTP?", "ENFP here"), contents())
        commentFromTheBar(fragment, "Or an INFP?")
        waitFor { contents().takeIf { it.size > 2 } }
        settle()
        assertEquals(listOf("Or an INFP?", "Or an ENTP?", "ENFP here"), contents())
    }

    /** A comment sent from the bar: the sheet opened again for the post is empty. */
    @Test
    fun theBarsSheetOpensEmptyAgainOnceItsCommentIsSent() {
        signIn("carol@example.com")
        val (_, fragment) = openPost()
        commentFromTheBar(fragment, "First!")
        waitFor { fragment.comments.getItemOrNull(0) }
        assertEquals("", sheetFromTheBar(fragment).binding.etInput.text.toString())
    }

    /** A comment the stub refuses twice: each time its "Sending" ends and the sheet keeps the text; sent a third time, it is listed once. */
    @Test
    fun aCommentRefusedTwiceEndsSendingEachTimeAndIsListedOnceWhenTaken() {
        signIn("carol@example.com")
        server.failWith("POST .*/posts/t1/replies", "E50000", times = 2)
        val (_, fragment) = openPost()
        fun sending() = ShadowDialog.getShownDialogs().any { it.isShowing && shownTexts(it.window!!.decorView, "Sending") > 0 }
        val sheet = sheetFromTheBar(fragment)
        sheet.binding.etInput.setText("INTJ here")
        repeat(2) {
            sheet.binding.tvPost.performClick()
            assertTrue(sending())
            waitFor { (!sending()).takeIf { it } }
            assertEquals("INTJ here", sheet.binding.etInput.text.toString())
        }
        sheet.binding.tvPost.performClick()
        waitFor { fragment.comments.getItemOrNull(0) }
        settle()
        assertEquals(listOf("INTJ here"), fragment.comments.itemsSnapshot.map { (it as ContentItem).content() })
    }

    /** The bar's "Add a comment" sheet, once shown. */
    private fun sheetFromTheBar(fragment: PostCommentDetailFragment): BlockingCommentInputSheet {
        fragment.requireView().findViewById<BottomCommentBar>(R.id.bottomCommentBar).findViewById<View>(R.id.tvComment).performClick()
        return waitFor { fragment.commentInputSheet?.takeIf { it.isResumed } }
    }

    /** [text] posted as a comment on the post, from the bar's sheet. */
    private fun commentFromTheBar(fragment: PostCommentDetailFragment, text: String) = sheetFromTheBar(fragment).binding.run {
        etInput.setText(text)
        tvPost.performClick()
    }
}
