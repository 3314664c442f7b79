package pdb.app.community

import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.toList
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import pdb.app.HomeActivity
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.board.explore.ExploreBoardActivity
import pdb.app.profilebase.post.CreatePostViewModel
import pdb.app.profilebase.post.PostCommentDetailViewModel
import pdb.app.repo.community.CommunityPost
import pdb.app.testing.StubBackendTest
import pdb.app.testing.drawToPng
import pdb.app.testing.shownTexts
import pdb.app.testing.signIn
import stubserver.StubStore
import stubserver.obj
import unnamed.ConfigManager
import unnamed.ExploreBoardsItem
import unnamed.LoadState
import unnamed.UploadOptions
import unnamed.defaultBoardId

/** The community tab from home: its Explore, Following and Region feeds, pull to refresh and load more; a post's picture, edit and delete in Explore; the boards strip's way to explore boards. */
@RunWith(RobolectricTestRunner::class)
class CommunityFeedsJobTest : StubBackendTest() {

    private var home: ActivityController<HomeActivity>? = null

    @After
    fun closeHome() {
        runCatching { home?.pause()?.stop()?.destroy() }
    }

    private val context get() = RuntimeEnvironment.getApplication()
    private val png = Base64.decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==",
        Base64.DEFAULT,
    )

    private fun addPost(id: String, title: String) {
        server.store.posts[id] = StubStore.PostRec(id, "b1", "u2", title, "about $title")
        Thread.sleep(2) // newest first: each post its own createDate
    }

    private inline fun <reified T : Fragment> HomeCommunityTab.page(): T? =
        childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    private fun Fragment.titles(): List<String?> {
        val recycler = requireView().findViewById<RecyclerView>(R.id.feedsRecycler)
        val feeds = (recycler.adapter as ConcatAdapter).adapters.filterIsInstance<FeedsAdapter>().single()
        return feeds.items.filterIsInstance<CommunityPost>().map { it.title() }
    }

    /** Scrolls the feed to its end, draws it as [png] and counts the "No more to show" it shows there. */
    private fun Fragment.endsShown(png: String): Int {
        val recycler = requireView().findViewById<RecyclerView>(R.id.feedsRecycler)
        waitFor {
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            settle(20)
            shownTexts(recycler, "No more to show").takeIf { it > 0 }
        }
        settle(100)
        drawToPng(home!!.get(), png)
        return shownTexts(recycler, "No more to show")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFeedsShowTheStubsPostsRefreshAndLoadMore() {
        server.store.defaultMainTab = "community"
        server.store.configs["u1"] = obj("regionWordingConfig" to obj("regionCode" to "US", "wording" to "United States"))
        server.store.boards["b1"]!!.members.add("u1")
        signIn("alice@example.com")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val tab = waitFor { home!!.get().supportFragmentManager.fragments.filterIsInstance<HomeCommunityTab>().firstOrNull { it.view != null } }

        // Explore opens first with the post the stub holds; pulling down shows those added since.
        val explore = waitFor { tab.page<HomeCommunityFragment>()?.takeIf { it.titles().isNotEmpty() } }
        assertEquals(listOf("Hello"), explore.titles())
        fun pullDown() = explore.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // The user's own post, with a picture its row shows.
        val mine = CreatePostViewModel()
        mine.onAddImage(context, "img", Uri.fromFile(File(context.cacheDir, "pic.png").apply { writeBytes(png) }), UploadOptions())
        mine.createPost(context, "b1", "Mine", "about Mine", listOf("img"), null, null, null)
        val myPost = waitFor { mine.postStateFlow.value.takeIf { it.state == LoadState.SUCCESS } }.data!!.post!!.id()
        pullDown()
        waitFor { explore.titles().takeIf { it == listOf("Mine", "Hello") } }
        settle(100)

        // Its edit shows in its row, its delete (from the post's screen) takes it off the feed.
        mine.updatePost(context, "b1", myPost, "Mine, edited", "about Mine", listOf("img"), null)
        waitFor { explore.titles().takeIf { it == listOf("Mine, edited", "Hello") } }
        val screen = PostCommentDetailViewModel().apply { init("b1", myPost) }
        screen.delete(waitFor { screen.postState.value.data }, -1)
        waitFor { explore.titles().takeIf { it == listOf("Hello") } }

        // The boards strip leads with the trending picture: a tap on it explores the boards.
        fun View.header(): ExploreHeader? = this as? ExploreHeader ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.header() }
        val strip = explore.requireView().header()!!.rvBoards
        val boards = (strip.adapter as ConcatAdapter).adapters.filterIsInstance<HomeBoardsAdapter>().single()
        waitFor { settle(20); strip.getChildAt(0)?.takeIf { boards.items.firstOrNull() is ExploreBoardsItem } }.performClick()
        assertEquals(ExploreBoardActivity::class.java.name, waitFor { startedActivity() }.component?.className)

        // A first page of those added since; its load more brings the page after it (the short
        // list may ask for it as soon as its rows are bound).
        addPost("t2", "New since")
        (1..10).forEach { addPost("f$it", "Post $it") }
        settle(1000)
        pullDown()
        waitFor { explore.titles().takeIf { it.size >= 10 && it.first() == "Post 10" } }
        explore.requireView().findViewById<RecyclerView>(R.id.feedsRecycler).scrollToPosition(10)
        waitFor { explore.titles().takeIf { it.size >= 12 } }
        settle(300)
        assertEquals((10 downTo 1).map { "Post $it" } + listOf("New since", "Hello"), explore.titles())
        // The end is told once, by the feed's status view (not by the adapter's end footer too).
        assertEquals(1, explore.endsShown("community-explore-end"))

        // Following: the first page of the followed board's posts, then the next one at the end (the short
        // list may ask for it as soon as its rows are bound).
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.tabPager)
        pager.setCurrentItem(0, false)
        val following = waitFor { tab.page<HomeCommunityFollowingFragment>()?.takeIf { it.titles().size >= 10 } }
        assertEquals("Post 10", following.titles().first())
        following.requireView().findViewById<RecyclerView>(R.id.feedsRecycler).scrollToPosition(9)
        waitFor { following.titles().takeIf { it.size == 12 } }
        assertEquals(listOf("New since", "Hello"), following.titles().takeLast(2))
        assertEquals(1, following.endsShown("community-following-end"))

        // Region: the config's region adds the third tab, paged the same way.
        waitFor { pager.adapter!!.itemCount.takeIf { it == 3 } }
        pager.setCurrentItem(2, false)
        val region = waitFor { tab.page<HomeCommunityRegionFragment>()?.takeIf { it.titles().size >= 10 } }
        region.requireView().findViewById<RecyclerView>(R.id.feedsRecycler).scrollToPosition(9)
        waitFor { region.titles().takeIf { it.size == 12 } }
    }

    @Test
    fun aFailedRefreshKeepsTheCachedExploreFeed() {
        signIn("alice@example.com")
        val model = HomeCommunityViewModel()
        runBlocking { model.feedStream().toList() } // the first page, kept in the response cache
        server.failWith(".*/feeds/home", "E50000")
        model.refreshFeeds()

        val last = runBlocking { model.feedStream().toList() }.last()
        assertEquals(LoadState.SUCCESS, last.state)
        assertEquals(listOf("Hello"), model.feedsState.value.data!!.filterIsInstance<CommunityPost>().map { it.title() })
    }

    @Test
    fun aRefreshShowsTheTrendingPictureOnceBeforeTheCachedBoards() {
        server.store.boards["b1"]!!.members.add("u1")
        signIn("alice@example.com")
        val model = HomeCommunityViewModel()
        runBlocking { model.boardStream("u1").toList() } // the first page, kept in the response cache
        ConfigManager.getInstance().encode("trendingBoardImage", "https://img.example/trending.png")
        model.refreshFeeds()

        runBlocking { model.boardStream("u1").toList() }
        assertEquals(1, model.postsState.value.count { it is ExploreBoardsItem })
    }

    @Test
    fun theDefaultBoardTheServerSendsReachesTheNewPostButton() {
        server.store.configs["u1"] = obj("defaultBoard" to obj("id" to "b1", "name" to "Board"))
        signIn("alice@example.com")
        waitFor { defaultBoardId().takeIf { it == "b1" } }
    }
}
