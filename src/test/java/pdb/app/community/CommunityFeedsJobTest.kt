package pdb.app.community

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import pdb.app.HomeActivity
import pdb.app.profilebase.FeedsAdapter
import pdb.app.repo.community.CommunityPost
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import stubserver.StubStore
import stubserver.obj
import unnamed.LoadState

/** The community tab from home: its Explore, Following and Region feeds, pull to refresh and load more. */
@RunWith(RobolectricTestRunner::class)
class CommunityFeedsJobTest : StubBackendTest() {

    private var home: ActivityController<HomeActivity>? = null

    @After
    fun closeHome() {
        runCatching { home?.pause()?.stop()?.destroy() }
    }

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

    @Test
    fun theFeedsShowTheStubsPostsRefreshAndLoadMore() {
        server.store.defaultMainTab = "community"
        server.store.configs["u1"] = obj("regionWordingConfig" to obj("regionCode" to "US", "wording" to "United States"))
        server.store.boards["b1"]!!.members.add("u1")
        signIn("alice@example.com")
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val tab = waitFor { home!!.get().supportFragmentManager.fragments.filterIsInstance<HomeCommunityTab>().firstOrNull { it.view != null } }

        // Explore opens first with the post the stub holds; pulling down shows one added since.
        val explore = waitFor { tab.page<HomeCommunityFragment>()?.takeIf { it.titles().isNotEmpty() } }
        assertEquals(listOf("Hello"), explore.titles())
        addPost("t2", "New since")
        explore.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor { explore.titles().takeIf { it == listOf("New since", "Hello") } }

        // Following: the first page of the followed board's posts, then the next one at the end (the short
        // list may ask for it as soon as its rows are bound).
        (1..10).forEach { addPost("f$it", "Post $it") }
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.tabPager)
        pager.setCurrentItem(0, false)
        val following = waitFor { tab.page<HomeCommunityFollowingFragment>()?.takeIf { it.titles().size >= 10 } }
        assertEquals("Post 10", following.titles().first())
        following.requireView().findViewById<RecyclerView>(R.id.feedsRecycler).scrollToPosition(9)
        waitFor { following.titles().takeIf { it.size == 12 } }
        assertEquals(listOf("New since", "Hello"), following.titles().takeLast(2))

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
}
