/*
 * Signs u1 in by writing its tokens and user fields straight into KVStore, then opens HomeActivity
 * on a 360x780 dp screen. The test switches to the inbox tab and finds the button through
 * shownText, a depth-first walk for a shown TextView with the given text. The controller is kept
 * in home so closeHome can tear the activity down after the test.
 */
package pdb.app.inbox

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import pdb.app.HomeActivity
import pdb.app.testing.StubBackendTest
import pdb.app.testing.openScreen
import unnamed.KVStore

/** The inbox as home's tab, on a phone's screen: with no chats, its button to say hello shows whole above the tab bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class InboxHomeTabTest : StubBackendTest() {

    private var home: ActivityController<HomeActivity>? = null

    @After
    fun closeHome() {
        // runCatching keeps an error during teardown from covering the test's own result.
        home?.let { runCatching { it.pause().stop().destroy() } }
    }

    private fun shownText(root: View, text: String): View? {
        // Subtrees that are not shown are skipped, so a hidden copy of the text never matches.
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        return (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shownText(group.getChildAt(it), text) } }
    }

    @Test
    fun withNoChatsSayHelloShowsWholeAboveTheTabBar() {
        val tokens = server.store.issueTokens("u1")
        KVStore.get().encode("user_id", "u1")
        KVStore.get().encode("user_name", "alice")
        KVStore.get().encode("access_token", tokens["accessToken"].asString)
        KVStore.get().encode("refresh_token", tokens["refreshToken"].asString)
        val app = RuntimeEnvironment.getApplication()
        val activity = openScreen(HomeActivity::class.java, Intent().setClassName(app, HomeActivity::class.java.name)).also { home = it }.get()
        activity.findViewById<View>(pdb.app.R.id.homeBottomNavView).findViewById<View>(pdb.app.R.id.tab_inbox).performClick()

        val list = waitFor { activity.findViewById<RecyclerView>(R.id.rvMessages) }
        val button = waitFor { shownText(list, "Say hello to someone") }
        val shown = Rect()
        // A height of 0 means layout has not run yet; the comparison below needs the laid-out
        // size.
        waitFor { button.takeIf { it.height > 0 } }
        // getLocalVisibleRect is false when nothing of the button shows; if the tab bar covers
        // part of it, the visible height is short, say 40 of 48 px, and the check fails.
        assertTrue("the whole button is within the list's shown part", button.getLocalVisibleRect(shown) && shown.height() == button.height)
    }
}
