/*
 * Exercises the app settings screen and its model against the stub server. The Suppress annotation
 * lets the file read the router's initedRouteMap, which the readiness check waits on along with
 * the user info. The log out test clicks the row, then the confirm button of the latest dialog. It
 * then idles until the local user id is empty, the server no longer knows the token and an
 * activity start is pending. The appearance test picks the third tab and replays the application's
 * onCreate, and the last test turns on fake_logout and calls the model directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.user.appsetting

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.wigets.TabView
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.SignedInTest
import unnamed.ConfigManager
import unnamed.KVStore

/** App settings: log out (from the settings screen's row, and its model, against the stub backend); the appearance chosen. */
@RunWith(RobolectricTestRunner::class)
class AppSettingJobTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.userInfoFlow().value != null }) {

    @Test
    fun logOutEndsTheSessionHereAndOnTheServer() {
        // The token is read before logging out so the server's record of it can be checked
        // afterwards; the !! fails the test if the session holds none.
        val token = KVStore.get().decodeString("access_token")!!
        val activity = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<View>(R.id.tvLogout) != null }
        val row = activity.findViewById<View>(R.id.tvLogout)

        // The settings show the Log out row; it asks first, and the dialog's Log out logs out.
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        // The dialog's confirm button uses the same tvLogout id as the row.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLogout).performClick()
        // Waits for all three effects together, because the local clear, the server call and the
        // launcher start need not finish in the same pass.
        session.idleUntil {
            UserContext.currentUserId.isEmpty() && session.server.store.userOfAccessToken(token) == null &&
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
        }

        assertEquals("", UserContext.currentUserId)
        assertNull(KVStore.get().decodeString("access_token"))
        assertNull(session.server.store.userOfAccessToken(token))
        // The launcher, without a session, opens login.
        assertEquals("pdb.app.LauncherActivity", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }

    @Test
    fun theAppearanceChosenIsAppliedAtTheNextStart() {
        val activity = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<View>(R.id.setting_appearance) != null }
        val tabs = activity.findViewById<ViewGroup>(R.id.setting_appearance).children.filterIsInstance<TabView>().single()
        // Child 2 of the single TabView is the Dark option, as the next assertion confirms.
        tabs.getChildAt(2).performClick()
        assertEquals("Dark", (tabs.getChildAt(2) as TextView).text.toString())

        // The next start: a new process follows the system until the app's setup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The assertion expects the setup that onCreate runs to set dark mode from the choice made
        // above.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aFakeLogoutKeepsTheSession() {
        // The flag is switched off again right after the call, so later tests get a real logout.
        ConfigManager.putBoolean("fake_logout", true)
        val token = KVStore.get().decodeString("access_token")!!

        AppSettingViewModel().logout()
        ConfigManager.putBoolean("fake_logout", false)

        // Both the local user id and the server's token mapping still point at the session user.
        assertEquals(session.userId, UserContext.currentUserId)
        assertEquals(session.userId, session.server.store.userOfAccessToken(token))
    }
}
