/*
 * Drives the user's own community page on a Robolectric host and checks its three tabs, then
 * checks the posts model's sort reset on its own. The first test seeds the stub server's store
 * with two posts by the signed-in user, a board membership and a reply. It then adds the community
 * fragment with the user's cover info and reads each tab's rows through rows after moving the view
 * pager. The second test collects the posts flow to its end twice, once on each side of a sort
 * reset, and reads the model's state flows. Both tests wait for a SignedInTest session whose user
 * info flow holds a value.
 */
package pdb.app.user.activity

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.ui.BaseAdapter
import pdb.app.common.UserContext
import pdb.app.repo.community.CommunityPost
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.activity.joined.MyJoinedCommunityFragment
import pdb.app.user.activity.posts.MyPostsCommunityFragment
import pdb.app.user.activity.posts.PostsOfUserViewModel
import pdb.app.user.activity.replies.MyRepliesCommunityFragment
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import stubserver.StubStore
import unnamed.BoardItem

/** The own community page: the user's posts in the chosen order, then the boards the user joined. */
@RunWith(RobolectricTestRunner::class)
class OwnCommunityJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    /** The rows the tab of type [tab] shows once its first page is in. */
    private fun rows(screen: Fragment, tab: Class<out Fragment>): BaseAdapter<*> {
        // Set inside the idle loop, so the last adapter seen is what the method returns.
        var shown: BaseAdapter<*>? = null
        // The tab's list may not exist yet or may be empty on early passes, and either case counts
        // as not ready.
        session.idleUntil {
            // Only a resumed fragment of the wanted class counts, so a page the pager keeps but
            // does not show is passed over.
            val list = screen.childFragmentManager.fragments.firstOrNull { tab.isInstance(it) && it.isResumed }
                ?.view?.findViewById<RecyclerView>(R.id.rvResults)
            // The list's adapter is a ConcatAdapter, and the first BaseAdapter inside it holds the
            // data rows; any other adapters it joins are ignored.
            shown = (list?.adapter as? ConcatAdapter)?.adapters?.filterIsInstance<BaseAdapter<*>>()?.firstOrNull()
            (shown?.itemCount ?: 0) > 0
        }
        // Throws if the loop ended without ever seeing an adapter.
        return requireNotNull(shown)
    }

    @Test
    fun listsTheOwnPostsNewestFirstThenTheRepliesThenTheJoinedBoards() {
        val store = session.server.store
        // Both posts are on board b1 and written by the session user, so both belong on the user's
        // posts tab.
        store.posts["p1"] = StubStore.PostRec("p1", "b1", session.userId, "First", "older")
        // A short pause between the two records, which the newest-first and oldest-first orders
        // below rely on to tell them apart.
        Thread.sleep(5)
        store.posts["p2"] = StubStore.PostRec("p2", "b1", session.userId, "Second", "newer")
        // Joining b1 is what puts it on the joined boards tab.
        store.boards["b1"]!!.members.add(session.userId)
        // The !! needs t1 to exist in the store already; the user's reply on it makes r1 the only
        // row on the replies tab.
        store.posts["t1"]!!.replies.add(StubStore.ReplyRec("r1", session.userId, "Mine too", null))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = PDBUserCommunityFragment().apply {
            // The screen reads its owner from the id_cover_name argument, which here is the
            // session user, so the page is the user's own.
            arguments = bundleOf("id_cover_name" to BasicCoverNameInfo(session.userId, "carol", null))
        }
        // commitNow attaches the screen synchronously, before rows starts polling it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val posts = rows(screen, MyPostsCommunityFragment::class.java)
        assertEquals(listOf("p2", "p1"), (0 until posts.itemCount).map { (posts.getItem(it) as CommunityPost).id() })

        // Pager page 1 holds the replies tab and page 2 the joined boards, as the assertions
        // expect.
        screen.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val replies = rows(screen, MyRepliesCommunityFragment::class.java)
        assertEquals(listOf("r1"), (0 until replies.itemCount).map { (replies.getItem(it) as CommunityPost).id() })

        screen.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 2
        val boards = rows(screen, MyJoinedCommunityFragment::class.java)
        assertEquals(listOf("b1"), (0 until boards.itemCount).map { (boards.getItem(it) as BoardItem).id })
    }

    @Test
    fun anotherSortStartsThePostsOverFromTheFirstPage() {
        val store = session.server.store
        store.posts["p1"] = StubStore.PostRec("p1", "b1", session.userId, "First", "older")
        Thread.sleep(5)
        store.posts["p2"] = StubStore.PostRec("p2", "b1", session.userId, "Second", "newer")
        val model = PostsOfUserViewModel()
        // toList runs the load flow to its end, so the first page is in the state flow before the
        // assertion.
        runBlocking { model.loadPostsFlow(session.userId).toList() }
        assertEquals(listOf("p2", "p1"), model.postsStateFlow.value.data.orEmpty().map { it.id() })

        // After resetSort the next load starts again at the first page. The list then holds p1 and
        // p2 once each rather than four entries, and the total stays 2.
        model.resetSort("old")
        runBlocking { model.loadPostsFlow(session.userId).toList() }

        assertEquals(listOf("p1", "p2"), model.postsStateFlow.value.data.orEmpty().map { it.id() })
        assertEquals(2, model.totalCountStateFlow.value)
    }
}
