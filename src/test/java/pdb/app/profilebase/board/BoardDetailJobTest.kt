package pdb.app.profilebase.board

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.R
import pdb.app.profilebase.board.join.JoinBoardSheet
import pdb.app.profilebase.databinding.FragmentBoardDetailBinding
import pdb.app.profilebase.databinding.FragmentSheetBoardWikiDetailBinding
import pdb.app.profilebase.post.CreateOrUpdatePostActivity
import pdb.app.profilebase.post.PostCommentDetailActivity
import pdb.app.profilebase.post.PostCommentDetailFragment
import pdb.app.repo.community.CommunityPost
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import pdb.app.testing.runFrames
import stubserver.StubStore
import unnamed.LoadState

/** Board detail: the board's page shows its posts, who is online, its wiki with the week's leaders, opens a new post on it, drops a post deleted from it, and the board is joined from it. */
@RunWith(RobolectricTestRunner::class)
class BoardDetailJobTest : StubBackendTest() {

    private lateinit var me: String

    @Before
    fun signInFirst() {
        me = signIn("olga@example.com")
        server.store.board("b7", "Anime talk", "All about anime")
    }

    /** The page as the app opens it (Router.toBoard), its board shown. */
    private fun open(): Pair<FragmentActivity, FragmentBoardDetailBinding> {
        Router.toBoard("b7")
        val intent = waitFor { startedActivity() }
        assertEquals(BoardDetailActivity::class.java.name, intent.component?.className)
        val activity = openScreen(BoardDetailActivity::class.java, intent).get()
        val view = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<BoardDetailFragment>().firstOrNull()?.view }
        val binding = FragmentBoardDetailBinding.bind(view)
        waitFor { binding.tvTitle.text?.takeIf { it == "Anime talk" } }
        return activity to binding
    }

    @Test
    fun thePageListsThePostsAndItsWikiShowsTheWeeksLeaders() {
        val top = StubStore.PostRec("p1", "b7", "u-kai", "Best of the season", "Frieren")
            .also { it.votes["u-a"] = 1; it.votes["u-b"] = 1 }
        val other = StubStore.PostRec("p2", "b7", "u-lin", null, "Hello").also { it.votes["u-a"] = 1 }
        server.store.posts["p2"] = other
        server.store.posts["p1"] = top
        val (activity, binding) = open()
        assertEquals("All about anime", binding.tvWiki.text.toString())

        // The page lists the board's posts, shows who is online around it, and its add button
        // opens the editor on it.
        val feeds = (binding.rvFeeds.adapter as ConcatAdapter).adapters.filterIsInstance<FeedsAdapter>().single()
        waitFor { feeds.items.filterIsInstance<CommunityPost>().map { it.id() }.toSet().takeIf { it == setOf("p1", "p2") } }
        waitFor { (binding.onlineUsersView.visibility == View.VISIBLE).takeIf { it } }
        binding.ivAdd.performClick()
        val editor = waitFor { startedActivity() }
        assertEquals(CreateOrUpdatePostActivity::class.java.name, editor.component?.className)
        assertEquals("Anime talk", editor.getParcelableExtra<BasicCoverNameInfo>("id_cover_name")?.username)

        binding.tvWiki.performClick()
        val sheet = waitFor {
            activity.supportFragmentManager.fragments.firstNotNullOfOrNull { f ->
                f.childFragmentManager.fragments.filterIsInstance<BoardWikiDetailSheet>().firstOrNull()?.view
            }
        }
        val leaders = FragmentSheetBoardWikiDetailBinding.bind(sheet).weeklyLeaderList
        waitFor { leaders.adapter?.itemCount?.takeIf { it == 2 } }
        // Most up votes first.
        assertEquals("p1", (leaders.adapter as BoardWeeklyLeaderAdapter).getItem(0).postId())
    }

    @Test
    fun theBoardIsJoinedFromItsPage() {
        val (activity, binding) = open()
        assertEquals(View.VISIBLE, binding.joinStateView.visibility)

        // The board is not joined directly: its join sheet asks first.
        binding.joinStateView.performClick()
        val sheet = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<JoinBoardSheet>().firstOrNull()?.view }
        sheet.findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { server.store.boards["b7"]!!.members.takeIf { me in it } }
        // The sheet closes, and so does the Loading dialog it showed over the page.
        waitFor { activity.supportFragmentManager.fragments.none { it is JoinBoardSheet }.takeIf { it } }
        settle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPostDeletedFromItsPostPageLeavesTheList() {
        server.store.posts["p1"] = StubStore.PostRec("p1", "b7", me, "Mine", "My post")
        val (activity, binding) = open()
        val feeds = (binding.rvFeeds.adapter as ConcatAdapter).adapters.filterIsInstance<FeedsAdapter>().single()
        waitFor { feeds.items.filterIsInstance<CommunityPost>().takeIf { it.isNotEmpty() } }

        // Its row opens the post page, whose delete takes it off the board's list.
        waitFor { settle(20); binding.rvFeeds.getChildAt(0) }.performClick()
        val post = openScreen(PostCommentDetailActivity::class.java, waitFor { startedActivity() }).get()
        val page = waitFor { post.supportFragmentManager.fragments.filterIsInstance<PostCommentDetailFragment>().firstOrNull() }
        page.viewModel.delete(waitFor { page.viewModel.postState.value.takeIf { it.state == LoadState.SUCCESS } }.data!!, -1)
        waitFor { feeds.items.none { it is CommunityPost }.takeIf { it } }
        // The row's removal ends before the page is drawn.
        runFrames(1_000)
        println("drawn: ${drawToPng(activity, "board-detail-after-delete")}")
    }
}
