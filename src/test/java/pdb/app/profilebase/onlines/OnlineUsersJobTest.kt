/*
 * Checks the online-users feature against the stub backend: the count badge on a profile page, the
 * list screen that badge opens, and how the list's view model pages its requests. The @Before step
 * signs in and seeds the naruto data, so each test starts with a viewer and profile p1. In both
 * tests the expected count is the stub's user table size minus the viewer.
 */
package pdb.app.profilebase.onlines

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.naruto
import pdb.app.profilebase.widgets.OnlineUsersView
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import pdb.app.user.profile.ProfileDetailActivity
import unnamed.OnlineSource

/** Online users: a profile's page shows who is online around it, and its badge opens the list of them. */
@RunWith(RobolectricTestRunner::class)
class OnlineUsersJobTest : StubBackendTest() {

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
        naruto()
    }

    @Test
    fun theProfilesOnlineBadgeOpensTheOnlineUsers() {
        // An extra account gives the list a known name to look for.
        server.store.account("u-kai", "kai", null)
        Router.toProfile("p1")
        val profileIntent = waitFor { startedActivity() }
        val profile = openScreen(ProfileDetailActivity::class.java, profileIntent).get()
        // Only a visible OnlineUsersView is accepted.
        val online = waitFor { profile.findViewById<OnlineUsersView>(pdb.app.user.R.id.onlineUsersView)?.takeIf { it.visibility == View.VISIBLE } }
        // The badge is the view's single TextView child, and an empty text means the count has not
        // arrived yet.
        val badge = waitFor { (0 until online.childCount).map(online::getChildAt).filterIsInstance<TextView>().single().takeIf { it.text.isNotEmpty() } }
        // Everyone but the viewer counts as online around a page.
        val others = server.store.users.size - 1
        assertEquals("$others", badge.text.toString())

        badge.performClick()
        val intent = waitFor { startedActivity(profile) }
        assertEquals(OnlineUserDetailsActivity::class.java.name, intent.component?.className)
        // The list screen is built straight from the intent the badge started.
        val activity: FragmentActivity = Robolectric.buildActivity(OnlineUserDetailsActivity::class.java, intent).create().start().resume().get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<OnlineUsersDetailFragment>().firstOrNull()?.takeIf { it.view != null } }

        // Waits until the view model holds a non-empty user list.
        val users = waitFor { fragment.viewModel.uiState.value.users.value?.takeIf { it.isNotEmpty() } }
        assertTrue("kai" in users.map { it.name() })
        waitFor { activity.findViewById<TextView>(R.id.tvTitle).text.toString().takeIf { it == "Online now" } }
        assertEquals("$others online", activity.findViewById<TextView>(R.id.tvSubtitle).text.toString())
        // Each online user is one row, also once the laid-out list has asked for more (the last
        // page answers all users again).
        val list = activity.findViewById<RecyclerView>(R.id.rvUsers)
        // Measuring and laying out the list at a fixed 1080 by 1920 makes it bind rows, which is
        // what leads it to ask for more.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        settle(100)
        // The first adapter inside the ConcatAdapter holds the user rows; its count must equal the
        // users, so the repeated last page adds no duplicates.
        assertEquals(users.size, (list.adapter as ConcatAdapter).adapters.first().itemCount)
        // The request for the profile page must name the profile source and p1.
        assertTrue(server.requests.any { it.startsWith("GET /api/v2/online_users?") && "source=profile" in it && "sourceID=p1" in it })
    }

    @Test
    fun pagesUntilTheLastAndThenAsksNoMore() {
        (1..12).forEach { server.store.account("u-$it", "user$it", null) }
        val model = OnlineUsersDetailViewModel()

        // Three loads in a row: the first two each fetch a page, and the third finds the last page
        // already reached.
        repeat(3) { runBlocking { model.loadUsers(OnlineSource.Board, "b1").toList() } }

        val others = server.store.users.size - 1
        assertEquals(others, model.uiState.value.users.value!!.size)
        // The third call finds the last page reached and asks the server nothing.
        assertEquals(2, server.requests.count { it.startsWith("GET /api/v2/online_users?") })
        // The header subtitle counts the same users as the list.
        assertEquals("$others online", model.uiState.value.headerInfo.value!!.subTitle)
    }
}
