package pdb.app.user

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdb.app.HomeActivity
import pdb.app.base.router.Router
import pdb.app.base.ui.BottomAction
import pdb.app.common.UserContext
import pdb.app.community.HomeCommunityFragment
import pdb.app.profilebase.analysis.AnalysisVoteEditMainViewModel
import pdb.app.profilebase.board.PostToBoardListFragment
import pdb.app.profilebase.comment.CommentDetailActivity
import pdb.app.profilebase.comment.CommentDetailFragment
import pdb.app.profilebase.post.CreateOrUpdatePostActivity
import pdb.app.profilebase.post.CreatePostFragment
import pdb.app.profilebase.post.PostCommentDetailActivity
import pdb.app.profilebase.post.PostCommentDetailFragment
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.post.Post
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.runFrames
import pdb.app.testing.shownTexts
import pdb.app.user.moments.MomentsAdapter
import java.io.File
import stubserver.StubStore
import unnamed.PickedImageItem
import unnamed.CommunityApi
import unnamed.LanguageConstants
import unnamed.LoadState

/**
 * The profile tab's Moments page: the posts and analyses the user wrote are listed as moments, with their text;
 * a post deleted since stays there as a deleted row until its author removes it from the moments. A post made
 * from the add button shows on top at once, and one deleted from its page leaves the list at once.
 */
@RunWith(RobolectricTestRunner::class)
class UserMomentsTabTest : SignedInTest("bob@example.com", ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    // bob wrote the stub's post t1.

    /** bob's Moments tab in [activity], loaded as the profile's pull to refresh does: its list and adapter. */
    private fun openMomentsTab(activity: FragmentActivity): Pair<RecyclerView, MomentsAdapter> {
        val fragment = UserMomentsTabFragment.newInstance(session.userId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // What the profile's pull to refresh does for its pages.
        fragment.onRefresh()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        return list to (list.adapter as ConcatAdapter).adapters.filterIsInstance<MomentsAdapter>().single()
    }

    @Test
    fun theUsersPostShowsAsAMomentWithItsText() {
        val (list, adapter) = openMomentsTab(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // Row 0 of the list is the "all posts" link above the moments.
        session.idleUntil(20_000) { adapter.itemCount > 0 && list.findViewHolderForAdapterPosition(1) != null }

        assertEquals("t1", adapter.getItem(0).requireTarget<Post>().id)
        val row = list.findViewHolderForAdapterPosition(1) as MomentsAdapter.PostViewHolder
        assertTrue(row.binding.feedContent.text.contains("Which type are you?"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theUsersAnalysisShowsAsAMomentAndATapOpensIt() {
        writeAnalysis()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (list, adapter) = openMomentsTab(activity)
        session.idleUntil(20_000) { adapter.itemCount > 1 && list.findViewHolderForAdapterPosition(1) != null }

        // newest first: the analysis just written, then the post t1
        assertEquals("Clearly an INTJ", adapter.getItem(0).requireTarget<AnalysisDetailData>().content())
        assertEquals("t1", adapter.getItem(1).requireTarget<Post>().id)
        val row = list.findViewHolderForAdapterPosition(1) as MomentsAdapter.CommentViewHolder
        assertEquals("Clearly an INTJ", row.binding.tvCommentContent.text.toString())
        println("drawn: ${drawToPng(activity, "moments-analysis")}")

        row.binding.tvCommentContent.performClick()
        val intent = requireNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val detail = openScreen(CommentDetailActivity::class.java, intent).get()
        val page = detail.supportFragmentManager.fragments.filterIsInstance<CommentDetailFragment>().single()
        val rows = page.requireView().findViewById<RecyclerView>(pdb.app.profilebase.R.id.rvComments)
        session.idleUntil(10_000) { rows.findViewHolderForAdapterPosition(0) != null }
        val header = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(pdb.app.profilebase.R.id.tvCommentContent)
        assertEquals("Clearly an INTJ", header.text.toString())
    }

    private fun FragmentManager.momentsTab(): UserMomentsTabFragment? =
        fragments.firstNotNullOfOrNull { it as? UserMomentsTabFragment ?: it.childFragmentManager.momentsTab() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun deletedPostsShowAsDeletedRowsAndRemoveFromMomentsTakesOneAwayForGood() {
        // bob wrote a second post after t1, then deleted both.
        Thread.sleep(2)
        session.server.store.posts["t2"] = StubStore.PostRec("t2", "b1", session.userId, "Second", "Gone too")
        runBlocking {
            val api = LanguageConstants.retrofit().create(CommunityApi::class.java)
            api.deletePost("b1", "t1")
            api.deletePost("b1", "t2")
        }
        val app = RuntimeEnvironment.getApplication()
        val (home, tab) = openOwnMomentsTab()
        val list = tab.list
        val adapter = tab.moments
        session.idleUntil(20_000) { adapter.itemCount == 2 && list.findViewHolderForAdapterPosition(2) != null }

        // Newest first, each a deleted row with its way out.
        assertEquals(listOf("m_t2", "m_t1"), adapter.itemsSnapshot.map { it.id })
        assertEquals(2, shownTexts(list, "This post has been deleted"))
        assertEquals(2, shownTexts(list, "Remove from moments"))
        // The rows' fade-in and the header's slide end before the screen is drawn.
        runFrames(1_000)
        println("drawn: ${drawToPng(home, "moments-deleted-posts")}")

        // t1's row: its "Remove from moments", then the menu's "Remove from moments".
        val row = list.findViewHolderForAdapterPosition(2) as MomentsAdapter.RemovedViewHolder
        row.binding.tvResourceRemoved.performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView
        assertEquals(1, shownTexts(menu, "Remove from moments"))
        menu.findViewById<View>(pdb.app.base.R.id.common_delete).performClick()
        session.idleUntil { adapter.itemCount == 1 }
        assertEquals(listOf("m_t2"), adapter.itemsSnapshot.map { it.id })

        // Pulled to refresh, the profile loads the moments again: t1's is gone for good.
        val loads = momentLoads()
        tab.requireParentFragment().requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        session.idleUntil(20_000) { momentLoads() > loads && adapter.itemCount == 1 }
        runFrames(1_000)
        assertEquals(listOf("m_t2"), adapter.itemsSnapshot.map { it.id })
        assertEquals(1, shownTexts(list, "This post has been deleted"))
    }

    /** Home's profile tab as bob opens it: home and its Moments tab. */
    private fun openOwnMomentsTab(): Pair<HomeActivity, UserMomentsTabFragment> {
        val home = openScreen(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        home.findViewById<View>(R.id.homeBottomNavView).findViewById<View>(R.id.tab_user).performClick()
        session.idleUntil(10_000) { home.supportFragmentManager.momentsTab()?.view != null }
        return home to home.supportFragmentManager.momentsTab()!!
    }

    private val UserMomentsTabFragment.list get() = requireView().findViewById<RecyclerView>(R.id.list)
    private val UserMomentsTabFragment.moments get() = (list.adapter as ConcatAdapter).adapters.filterIsInstance<MomentsAdapter>().single()
    private fun momentLoads() = session.server.requests.count { it.startsWith("GET /api/v2/users/${session.userId}/moments") }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun aMomentPostedFromTheAddButtonShowsOnTopWithNoRefresh() {
        val (home, tab) = openOwnMomentsTab()
        session.idleUntil(20_000) { tab.moments.itemCount == 1 && tab.list.findViewHolderForAdapterPosition(1) != null }
        val loads = momentLoads()

        // The add button's picture A opens the editor; bob adds picture B with its photo button and types his text.
        val (editor, post) = openEditorFromAddButton(home)
        post.binding.bottomPanels.findViewById<View>(pdb.app.base.R.id.ivPhoto).performClick()
        pickFromAlbum(editor, Color.BLUE)
        post.binding.etPostContent.setText("My first moment")
        // The editor opened from Moments names no board: bob taps its "Select a board" bar, then MBTI, the board he is
        // in, in the list it opens. The editor keeps both pictures and his text.
        pickBoard(editor, post, "post-to-board-list")
        assertEquals(2, post.imagesAdapter!!.items.filterIsInstance<PickedImageItem>().size)
        assertEquals("My first moment", post.binding.etPostContent.text.toString())
        val confirm = post.binding.appTopBar.findViewById<View>(pdb.app.base.R.id.appTopBarConfirm)
        assertTrue(confirm.isEnabled)
        runFrames(500)
        println("drawn: ${drawToPng(editor, "create-post-board-picked")}")
        confirm.performClick()
        session.idleUntil(20_000) { editor.isFinishing }
        // The stub's new post has both pictures, each uploaded once.
        assertEquals(2, session.server.store.posts.values.single { it.comment == "My first moment" }.images.size())
        assertEquals(2, session.server.requests.count { it == "POST /s3/upload" })

        // Back on Moments, no pull: the new post on top, t1 below it.
        session.idleUntil(10_000) { tab.moments.itemCount == 2 }
        assertEquals(listOf("My first moment", "Which type are you?"), tab.moments.itemsSnapshot.map { it.requireTarget<Post>().content() })
        assertEquals(loads, momentLoads())
        runFrames(1_000)
        println("drawn: ${drawToPng(home, "moments-new-moment")}")

        // Another try: picture A deleted (its delete mark, then YES) before the pick: the post has none.
        val (again, second) = openEditorFromAddButton(home)
        session.idleUntil { second.binding.rvImages.findViewHolderForAdapterPosition(0) != null }
        second.binding.rvImages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(pdb.app.profilebase.R.id.ivDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(pdb.app.base.R.id.common_ok).performClick()
        second.binding.etPostContent.setText("No picture")
        pickBoard(again, second)
        assertEquals(0, second.imagesAdapter!!.items.filterIsInstance<PickedImageItem>().size)
        second.binding.appTopBar.findViewById<View>(pdb.app.base.R.id.appTopBarConfirm).performClick()
        session.idleUntil(20_000) { again.isFinishing }
        assertEquals(0, session.server.store.posts.values.single { it.comment == "No picture" }.images.size())
    }

    /** A picture of [color] picked from the album of the photo sheet [activity] shows. */
    private fun pickFromAlbum(activity: FragmentActivity, color: Int) {
        session.idleUntil { (activity.supportFragmentManager.findFragmentByTag("BottomAction") as? BottomAction)?.dialog?.isShowing == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomAction") as BottomAction
        sheet.requireDialog().findViewById<View>(pdb.app.base.R.id.get_photo_action_alubm).performClick()
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "moment-$color.png")
        picture.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(picture)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri).apply { clipData = ClipData.newRawUri(null, uri) })
    }

    /** The editor the add button opens, with a picture picked from its sheet's album: its activity and fragment. */
    private fun openEditorFromAddButton(home: HomeActivity): Pair<CreateOrUpdatePostActivity, CreatePostFragment> {
        home.findViewById<View>(R.id.ivNewPost).performClick()
        pickFromAlbum(home, Color.RED)
        val editor = openScreen(CreateOrUpdatePostActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).get()
        return editor to editor.supportFragmentManager.fragments.filterIsInstance<CreatePostFragment>().single()
    }

    /** MBTI picked from the list the editor's "Select a board" bar opens (the list drawn to [png] when given). */
    private fun pickBoard(editor: CreateOrUpdatePostActivity, post: CreatePostFragment, png: String? = null) {
        val prompt = ArrayList<View>().also { post.binding.appTopBar.findViewsWithText(it, "Select a board", View.FIND_VIEWS_WITH_TEXT) }.single()
        (prompt.parent as View).performClick()
        var row: View? = null
        session.idleUntil(20_000) {
            val boards = editor.supportFragmentManager.fragments.filterIsInstance<PostToBoardListFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(pdb.app.profilebase.R.id.rvBoards)
            row = boards?.let { (0 until it.childCount).map(it::getChildAt) }?.firstOrNull { shownTexts(it, "MBTI") == 1 }
            row != null
        }
        if (png != null) runFrames(500).also { println("drawn: ${drawToPng(editor, png)}") }
        row!!.performClick()
        session.idleUntil(10_000) { post.view != null && shownTexts(post.binding.appTopBar, "MBTI") == 1 }
    }

    /** bob's analysis of p1, written as the vote page writes it: it lists as his newest moment. */
    private fun writeAnalysis() {
        session.idleUntil(10_000) { Router.checkRouterInit() }
        val writer = AnalysisVoteEditMainViewModel()
        writer.saveAnalysis("p1", null, "Clearly an INTJ")
        session.idleUntil(10_000) { writer.analysisDetailFlow.value.state == LoadState.SUCCESS }
    }

    /** t1's post page, opened from its row under the analysis in [tab]: its activity and fragment. */
    private fun openT1FromItsRow(tab: UserMomentsTabFragment): Pair<PostCommentDetailActivity, PostCommentDetailFragment> {
        (tab.list.findViewHolderForAdapterPosition(2) as MomentsAdapter.PostViewHolder).binding.feedContent.performClick()
        val page = openScreen(PostCommentDetailActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).get()
        return page to page.supportFragmentManager.fragments.filterIsInstance<PostCommentDetailFragment>().single()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun aPostDeletedFromItsPageLeavesTheMomentsWithNoRefresh() {
        val app = RuntimeEnvironment.getApplication()
        // bob also wrote an analysis: it lists above t1.
        writeAnalysis()
        val (home, tab) = openOwnMomentsTab()
        session.idleUntil(20_000) { tab.moments.itemCount == 2 && tab.list.findViewHolderForAdapterPosition(2) != null }
        val loads = momentLoads()

        // t1 opened from its row, deleted from its page's menu, after the alert's delete.
        val (page, post) = openT1FromItsRow(tab)
        session.idleUntil(10_000) { post.viewModel.postState.value.state == LoadState.SUCCESS }
        page.findViewById<View>(pdb.app.base.R.id.appTopBarMore).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(pdb.app.base.R.id.common_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(pdb.app.base.R.id.common_delete).performClick()
        session.idleUntil(10_000) { page.isFinishing }

        // Back on Moments, no pull: t1 is gone, the analysis stays.
        session.idleUntil(10_000) { tab.moments.itemCount == 1 }
        assertEquals(listOf("analysis"), tab.moments.itemsSnapshot.map { it.momentType })
        assertEquals(loads, momentLoads())
        runFrames(1_000)
        assertEquals(1, shownTexts(tab.list, "Clearly an INTJ"))
        println("drawn: ${drawToPng(home, "moments-post-deleted")}")
    }

    private fun FragmentManager.feed(): HomeCommunityFragment? =
        fragments.firstNotNullOfOrNull { it as? HomeCommunityFragment ?: it.childFragmentManager.feed() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun withAnAnalysisListedFirstALikeOnTheFeedAndACommentOnAListedPostKeepTheAppUp() {
        writeAnalysis()
        val (home, tab) = openOwnMomentsTab()
        session.idleUntil(20_000) { tab.moments.itemCount == 2 && tab.list.findViewHolderForAdapterPosition(2) != null }

        // The community feed's first row, t1: its like (the like's row 0 is the analysis's in Moments).
        home.findViewById<View>(R.id.homeBottomNavView).findViewById<View>(R.id.tab_community).performClick()
        var votes: View? = null
        session.idleUntil(20_000) {
            votes = home.supportFragmentManager.feed()?.view?.findViewById<RecyclerView>(R.id.feedsRecycler)
                ?.let { (0 until it.childCount).map(it::getChildAt) }?.firstNotNullOfOrNull { it.findViewById<View>(R.id.votesView) }
            votes != null
        }
        votes!!.performClick()
        session.idleUntil(10_000) { session.server.store.posts.getValue("t1").votes.isNotEmpty() }
        assertEquals(1, shownTexts(votes!!, "1"))

        // Back on Moments: t1 opened from its row, a comment added there.
        home.findViewById<View>(R.id.homeBottomNavView).findViewById<View>(R.id.tab_user).performClick()
        val (page, post) = openT1FromItsRow(tab)
        session.idleUntil(10_000) { post.viewModel.postState.value.state == LoadState.SUCCESS && post.viewModel.board != null }
        page.findViewById<View>(pdb.app.profilebase.R.id.sourceMakeCommentLayout).performClick()
        val sheet = post.commentInputSheet!!
        session.idleUntil { sheet.isResumed }
        sheet.binding.etInput.setText("INTJ here")
        sheet.binding.tvPost.performClick()
        session.idleUntil(10_000) { post.viewModel.count.value == 1 }

        // t1's row counts the comment.
        page.finish()
        runFrames(1_000)
        val row = tab.list.findViewHolderForAdapterPosition(2) as MomentsAdapter.PostViewHolder
        assertEquals("1", row.binding.commentCount.text.toString())
        println("drawn: ${drawToPng(tab.requireView(), "moments-analysis-like-comment")}")
    }

    @Test
    fun aMomentPostedFromTheOwnPageLeavesAnotherUsersOpenProfileUnchanged() {
        val app = RuntimeEnvironment.getApplication()
        // alice wrote a post; her profile is open.
        session.server.store.posts["a1"] = StubStore.PostRec("a1", "b1", "u1", "Hers", "alice's post")
        val alice = openScreen(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java).putExtra("id", "u1")).get()
        val hers = (alice.findViewById<RecyclerView>(R.id.list).adapter as ConcatAdapter).adapters.filterIsInstance<MomentsAdapter>().single()
        session.idleUntil(20_000) { hers.itemCount == 1 }

        val (home, tab) = openOwnMomentsTab()
        session.idleUntil(20_000) { tab.moments.itemCount == 1 }
        // bob posts a moment from his own page's add button (a picture, MBTI picked as its board).
        val (editor, post) = openEditorFromAddButton(home)
        pickBoard(editor, post)
        post.binding.etPostContent.setText("My first moment")
        post.binding.appTopBar.findViewById<View>(pdb.app.base.R.id.appTopBarConfirm).performClick()
        session.idleUntil(20_000) { editor.isFinishing }
        session.idleUntil(10_000) { tab.moments.itemCount == 2 }
        runFrames(500)
        assertEquals(listOf("a1"), hers.itemsSnapshot.map { it.requireTarget<Post>().id })
    }
}
