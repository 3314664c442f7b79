/*
 * Robolectric tests against the stub backend that drive post t1's screen as a user would, and
 * check both the stub store and what the screen shows. openPost is the shared entry point. It
 * calls Router.toPost, takes the intent the router started, launches that activity itself, then
 * waits for the detail fragment and a SUCCESS load. Each backend change (sign-in, replies added to
 * the store) is made before openPost, so the first load already includes it. threadShown and
 * postIsBack wait for the post and thread fragments to swap places in each direction.
 */
package pdb.app.profilebase.post

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.comment.CommentsAdapter
import pdb.app.profilebase.widgets.BottomCommentBar
import pdb.app.profilebase.widgets.PostPagerImagesLayout
import pdb.app.repo.post.PostImage
import pdb.app.repo.post.Sizes
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import stubserver.StubStore
import unnamed.ContentItem
import unnamed.LoadState

/** The post screen opened as a feed row opens it: the post with its header votes, and a reply's thread opened from its preview. */
@RunWith(RobolectricTestRunner::class)
class PostCommentScreenJobTest : StubBackendTest() {

    /**
     * Read from the stub store on every access, so votes and replies are the server's current
     * state; getValue throws if t1 is missing.
     */
    private val post get() = server.store.posts.getValue("t1")

    /** Opens the post through the router (what a feed row's click does). */
    private fun openPost(): Pair<FragmentActivity, PostCommentDetailFragment> {
        Router.toPost("t1", "b1")
        val intent = waitFor { startedActivity() }
        assertEquals(PostCommentDetailActivity::class.java.name, intent.component?.className)
        val activity = openScreen(PostCommentDetailActivity::class.java, intent).get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentDetailFragment>().firstOrNull() }
        // Callers read postState.data right away, so this waits until the load has succeeded, not
        // just until the fragment exists.
        waitFor { fragment.viewModel.postState.value.takeIf { it.state == LoadState.SUCCESS } }
        return activity to fragment
    }

    @Test
    fun aFeedRowOpensThePostWhoseHeaderVotesUpUndoesAndVotesDown() {
        val me = signIn("carol@example.com")
        val (_, fragment) = openPost()
        val view = fragment.requireView()
        assertEquals("Which type are you?", fragment.viewModel.postState.value.data?.content())

        // The bar's vote view carries the vote it casts as its id (ivVote, or ivDownVote after a
        // long press's menu).
        val vote = view.findViewById<BottomCommentBar>(R.id.bottomCommentBar).findViewById<View>(R.id.ivVote)
        // Before each click, settle(600) lets earlier work run; the vote view's id is then set to
        // the vote this click should cast.
        fun click(id: Int) {
            settle(600)
            vote.id = id
            vote.performClick()
        }
        click(R.id.ivVote)
        // The store records an up vote as 1; below, a down vote is 2.
        waitFor { post.votes[me]?.takeIf { it == 1 } }
        waitFor { fragment.viewModel.postState.value.data?.isVoteUp()?.takeIf { it } }
        click(R.id.ivVote)
        // An undo removes the user's entry instead of storing 0; takeIf turns false into null so
        // that waitFor keeps polling.
        waitFor { (post.votes[me] == null).takeIf { it } }
        assertNull(post.votes[me])
        click(R.id.ivDownVote)
        assertEquals(2, waitFor { post.votes[me]?.takeIf { it == 2 } })
    }

    @Test
    fun aTapOnAnImagesFailureIconIsNoLongPress() {
        // A bare activity is enough here: the pager is built and driven without the backend or the
        // router.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = PostPagerImagesLayout(activity)
        pager.setImages(listOf(PostImage(100, "", "http://localhost/a.png", Sizes(null, null), "image/png", 100, false)))
        var longPressed = false
        pager.onLongPressed = { longPressed = true }

        // onItemClick is called directly, at position 0, with a view carrying the failure icon's
        // id, as if that icon had been tapped.
        pager.onItemClick(PostPagerImagesLayout.PagerAdapter(pager), View(activity).apply { id = R.id.ivImageLoadFailed }, 0)
        assertFalse(longPressed)
    }

    /** A reply with a reply under it: the post lists it with its preview, which opens its thread; arrow and back leave to the post. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReplysPreviewOpensItsThreadWhichLeavesBackToThePost() {
        val me = signIn("carol@example.com")
        post.replies.add(StubStore.ReplyRec("r1", post.userId, "ENFP here", null))
        // r2 points at r1 as its parent, so the post's list shows only r1 and r2 appears in r1's
        // preview.
        post.replies.add(StubStore.ReplyRec("r2", me, "Why ENFP?", "r1"))
        val (activity, fragment) = openPost()
        assertEquals(listOf("ENFP here"), waitFor { contents(fragment.commentsAdapter).takeIf { it.isNotEmpty() } })
        // Position 1, because position 0 is the post's header row; this waits until the preview
        // group has at least one child.
        fun preview() = waitFor { fragment.binding.commentsList.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<ViewGroup>(R.id.summayReplyView)?.takeIf { it.childCount > 0 } }
        // its one row: the reply under it, by its author
        val previewRow = preview().getChildAt(0) as TextView
        // Each preview row reads "username: content" for the reply under it.
        assertEquals("${server.store.users.getValue(me).username}: Why ENFP?", previewRow.text.toString())
        listEnds(fragment.binding.commentsList)

        // The thread is left two ways: first by the top bar's back arrow, then by the system back
        // dispatcher.
        preview().performClick()
        val thread = threadShown(activity, fragment)
        // The thread fragment gets the previewed reply's id, r1, in its arguments.
        assertEquals("r1", thread.requireArguments().getString("replyId"))
        settle()
        println("drawn: ${drawToPng(activity, "post-reply-thread")}")
        thread.requireView().findViewById<View>(pdb.app.base.R.id.nav_back).performClick()
        postIsBack(activity, fragment)

        preview().performClick()
        threadShown(activity, fragment)
        activity.onBackPressedDispatcher.onBackPressed()
        postIsBack(activity, fragment)
        println("drawn: ${drawToPng(activity, "post-back-from-reply-thread")}")
        listEnds(fragment.binding.commentsList, activity, "post-end-back-from-reply-thread")
    }

    /**
     * Every item is cast to ContentItem, so any other kind of row would throw ClassCastException.
     */
    private fun contents(adapter: CommentsAdapter) = adapter.itemsSnapshot.map { (it as ContentItem).content() }

    /** The thread, once it has taken the post's place: its header is the reply, its list the reply under it. */
    private fun threadShown(activity: FragmentActivity, fragment: PostCommentDetailFragment): PostCommentReplyDetailFragment {
        val thread = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentReplyDetailFragment>().firstOrNull() }
        // The post fragment's view must be gone, which shows the thread replaced the post rather
        // than being stacked on top of it.
        waitFor { thread.takeIf { it.isResumed && fragment.view == null } }
        val rows = thread.requireView().findViewById<RecyclerView>(R.id.rvComments)
        // In the thread, row 0 is the reply itself and its replies follow.
        waitFor { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvCommentContent)?.takeIf { it.text.toString() == "ENFP here" } }
        assertEquals(listOf("Why ENFP?"), waitFor { contents(thread.commentsAdapter).takeIf { it.isNotEmpty() } })
        settle()
        // Pending item animations are ended so later drawing and checks don't catch rows mid-move.
        rows.itemAnimator?.endAnimations()
        return thread
    }

    private fun postIsBack(activity: FragmentActivity, fragment: PostCommentDetailFragment) {
        // Back pops the thread fragment instead of finishing the activity, and the post fragment
        // is resumed again.
        waitFor { fragment.takeIf { it.isResumed && activity.supportFragmentManager.fragments.none { f -> f is PostCommentReplyDetailFragment } } }
        assertFalse(activity.isFinishing)
        assertEquals(listOf("ENFP here"), waitFor { contents(fragment.commentsAdapter).takeIf { it.isNotEmpty() } })
        settle()
    }
}
