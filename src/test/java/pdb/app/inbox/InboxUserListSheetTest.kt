package pdb.app.inbox

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.inbox.tabs.LikesInboxPagerFragment
import pdb.app.repo.inbox.InboxMessage
import pdb.app.repo.inbox.UsersSpan
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/**
 * A like's "and N others" (UsersSpan) on the likes tab opens UserListSheet with everyone who liked,
 * and a row's follow button follows that user.
 */
@RunWith(RobolectricTestRunner::class)
class InboxUserListSheetTest : StubBackendTest() {

    @Test
    fun theOthersOfALikeAreListedAndCanBeFollowed() {
        val me = signIn("alice@example.com")
        val carol = server.store.account("u3", "carol", "carol@example.com").id
        server.store.notify(me, 1, 4, carol, "liked your post")
        val activity = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        val inbox = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<InboxFragment>().firstOrNull()?.takeIf { it.view != null } }
        inbox.requireView().findViewById<View>(R.id.likeSpace).performClick()
        val tab = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<LikesInboxPagerFragment>().firstOrNull()?.takeIf { it.view != null } }
        val like = waitFor { tab.inboxAdapter.items.filterIsInstance<InboxMessage>().firstOrNull() }

        // The tab hears the bus once its view's collectors run: the tap is repeated until a sheet shows.
        var waited = 0
        val sheet = waitFor {
            if (waited++ % 25 == 0) UsersSpan(like.users(), "Liked by").onClick(tab.requireView())
            tab.childFragmentManager.fragments.filterIsInstance<UserListSheet>().firstOrNull()?.view
        }
        // The sheet's own views (its rows hold a tvTitle too).
        val views = (sheet as ViewGroup).children.toList()
        assertEquals("Liked by", (views.single { it.id == R.id.tvTitle } as TextView).text.toString())
        val list = views.filterIsInstance<RecyclerView>().single()
        val row = waitFor { list.findViewHolderForAdapterPosition(0)?.itemView }
        val follow = listOf(pdb.app.profilebase.R.id.userStateView, pdb.app.profilebase.R.id.ivFollowChatState)
            .map { row.findViewById<View>(it) }.first { it.visibility == View.VISIBLE }
        follow.performClick()
        waitFor { server.store.isFollowing(me, carol).takeIf { it } }
    }
}
