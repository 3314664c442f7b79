package pdb.app.profilebase.post

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.widgets.BottomCommentBar
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import unnamed.LoadState

/** The post screen opened as a feed row opens it: the post with its header votes, and its reply screen. */
@RunWith(RobolectricTestRunner::class)
class PostCommentScreenJobTest : StubBackendTest() {

    private val post get() = server.store.posts.getValue("t1")

    /** Opens the post through the router (what a feed row's click does). */
    private fun openPost(): Pair<FragmentActivity, PostCommentDetailFragment> {
        Router.toPost("t1", "b1")
        val intent = waitFor { startedActivity() }
        assertEquals(PostCommentDetailActivity::class.java.name, intent.component?.className)
        val activity = openScreen(PostCommentDetailActivity::class.java, intent).get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PostCommentDetailFragment>().firstOrNull() }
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
        fun click(id: Int) {
            settle(600)
            vote.id = id
            vote.performClick()
        }
        click(R.id.ivVote)
        waitFor { post.votes[me]?.takeIf { it == 1 } }
        waitFor { fragment.viewModel.postState.value.data?.isVoteUp()?.takeIf { it } }
        click(R.id.ivVote)
        waitFor { (post.votes[me] == null).takeIf { it } }
        assertNull(post.votes[me])
        click(R.id.ivDownVote)
        assertEquals(2, waitFor { post.votes[me]?.takeIf { it == 2 } })
    }
}
