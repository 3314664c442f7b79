package pdb.app.inbox

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.inbox.tabs.FollowersInboxPagerFragment
import pdb.app.inbox.tabs.LikesInboxPagerFragment
import pdb.app.inbox.tabs.RepliesMentionInboxPagerFragment
import pdb.app.inbox.tabs.SystemInboxPagerFragment
import pdb.app.repo.inbox.InboxMessage
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/**
 * The inbox's notification tabs (InboxActivity): the counts on each entry, each tab listing its
 * own kind of notification, and deleting one.
 */
@RunWith(RobolectricTestRunner::class)
class InboxNotificationsJobTest : StubBackendTest() {

    /** Crashlytics ends the process on an uncaught exception; here it is only printed. */
    @Before
    fun printUncaught() = Thread.setDefaultUncaughtExceptionHandler { t, e ->
        System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}")
    }

    private fun carol() = server.store.account("u3", "carol", "carol@example.com").id

    private fun openInbox(): Pair<FragmentActivity, InboxFragment> {
        val activity = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        val inbox = waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<InboxFragment>().firstOrNull()?.takeIf { it.view != null }
        }
        return activity to inbox
    }

    private inline fun <reified F : AbsInboxPagerFragment> open(activity: FragmentActivity, inbox: InboxFragment, space: Int): List<InboxMessage> {
        inbox.requireView().findViewById<View>(space).performClick()
        val tab = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.takeIf { it.view != null } }
        return waitFor { tab.inboxAdapter.items.filterIsInstance<InboxMessage>().takeIf { it.isNotEmpty() } }
    }

    @Test
    fun likesAreCountedListedAndDeleted() {
        val me = signIn("alice@example.com")
        server.store.notify(me, 1, 4, carol(), "liked your post")
        server.store.follow("u3", me, true)
        val (activity, inbox) = openInbox()

        val view = inbox.requireView()
        waitFor { view.findViewById<TextView>(R.id.likeBadge).text.toString().takeIf { it == "1" } }
        assertEquals("1", view.findViewById<TextView>(R.id.followersBadge).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.repliesBadge).visibility)

        val likes = open<LikesInboxPagerFragment>(activity, inbox, R.id.likeSpace)
        val like = likes.single()
        assertEquals("liked your post", like.content())
        assertEquals("carol", like.users().single().name())

        val tab = activity.supportFragmentManager.fragments.filterIsInstance<LikesInboxPagerFragment>().single()
        tab.viewModel.deleteInbox(like.id, like.source(), 0)
        waitFor { tab.inboxAdapter.items.takeIf { it.isEmpty() } }
        assertEquals(listOf("started following you"), server.store.inbox[me]!!.map { it.get("sourceTitle").asString })
    }

    @Test
    fun eachTabListsItsOwnKind() {
        val me = signIn("alice@example.com")
        server.store.notify(me, 1, 4, carol(), "liked your post")
        server.store.notify(me, 1, 2, "u3", "nice one")
        server.store.follow("u3", me, true)
        server.store.notify(me, 2, 6, null, "Welcome to PDB")
        val (activity, inbox) = openInbox()

        assertEquals(listOf("started following you"),
            open<FollowersInboxPagerFragment>(activity, inbox, R.id.followerSpace).map { it.content() })
        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals(listOf("nice one"),
            open<RepliesMentionInboxPagerFragment>(activity, inbox, R.id.repliesSpace).map { it.content() })
        activity.supportFragmentManager.popBackStackImmediate()
        assertEquals(listOf("Welcome to PDB"),
            open<SystemInboxPagerFragment>(activity, inbox, R.id.systemSpace).map { it.content() })
    }
}
