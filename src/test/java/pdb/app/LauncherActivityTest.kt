@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import pdb.app.base.wigets.LottieBottomNavBar
import pdb.app.common.update.AppUpdateSheet
import pdb.app.login.LoginActivity
import pdb.app.testing.StubBackendTest
import stubserver.obj
import unnamed.KVStore

/** The launch chain from LauncherActivity against the stub backend: login, home and its tabs, links. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest : StubBackendTest() {

    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Home clears HomeActivity.isActive when destroyed; the next test starts without it.
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** A session as the login screen stores it, with tokens the stub backend issued. */
    private fun storeSession(userId: String, userName: String?) {
        val tokens = server.store.issueTokens(userId)
        KVStore.get().encode("user_id", userId)
        KVStore.get().encode("user_name", userName)
        KVStore.get().encode("access_token", tokens["accessToken"].asString)
        KVStore.get().encode("refresh_token", tokens["refreshToken"].asString)
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): LauncherActivity {
        val app = RuntimeEnvironment.getApplication()
        return start(LauncherActivity::class.java, intent.setClassName(app, LauncherActivity::class.java.name))
    }

    private fun nextStarted(): Intent? {
        settle()
        return startedActivity()
    }

    private fun startHome(intent: Intent): HomeActivity {
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        return start(HomeActivity::class.java, intent)
    }

    private fun HomeActivity.navBar(): LottieBottomNavBar = findViewById(R.id.homeBottomNavView)

    private fun HomeActivity.shownTab(): String? =
        supportFragmentManager.fragments.singleOrNull { it.isAdded && !it.isHidden }?.tag

    @Test
    fun withoutSessionTheLauncherOpensLogin() {
        val launcher = launch()

        val next = requireNotNull(nextStarted())
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertNull(next.getParcelableExtra<Uri>("deeplinkUrl"))
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun storedSessionOpensHomeWithItsTabBar() {
        storeSession("u1", "alice")
        val launcher = launch()
        val next = requireNotNull(nextStarted())
        // On a device the launcher, finished before it resumes, is gone once home is up.
        controllers.last().pause().stop().destroy()

        val home = startHome(next)

        assertTrue(launcher.isFinishing)
        assertTrue(HomeActivity.isActive)
        val bar = home.navBar()
        assertTrue(bar.isShown)
        for (id in listOf(R.id.tab_personality, R.id.tab_community, R.id.tab_inbox, R.id.tab_user)) {
            assertNotNull(bar.findViewById(id))
        }
        // The IRL sheet shows over home; closed with back (not Go), the tab shows: the stub's config
        // answers "personality", the first tab.
        (waitFor { home.supportFragmentManager.findFragmentByTag("NewFeatureSheet") } as DialogFragment).requireDialog().onBackPressed()
        waitFor { home.shownTab().takeIf { it == "HomeTrendingSearchFragment" } }
        // The socket's first token request carried the stored session's token: the stub did not refuse
        // it with the toast "sign in first" (isError logs what it shows), and the socket opened on it.
        assertTrue(ShadowLog.getLogsForTag("PDB").none { it.msg.contains("sign in first") })
        waitFor { server.pushEvent("u1", "ping").takeIf { it > 0 } }
        assertEquals(1, server.requests.count { it == "GET /api/v2/ws/token" })

        // Home rebuilt (the phone turned) shows the sheet again, over the new home.
        val rebuilt = controllers.last().recreate().get() as HomeActivity
        waitFor { rebuilt.supportFragmentManager.findFragmentByTag("NewFeatureSheet") }
    }

    @Test
    fun theServerConfigChoosesTheHomeTab() {
        server.store.defaultMainTab = "community"
        storeSession("u1", "alice")
        launch()

        val home = startHome(requireNotNull(nextStarted()))

        waitFor { home.shownTab().takeIf { it == "HomeCommunityTab" } }
    }

    @Test
    fun homeOffersTheUpdateTheServerConfigNames() {
        server.store.configs["u1"] = obj("appUpdateConfig" to obj(
            "ForceUpdateContent" to "", "forceUpdateVersion" to 0, "minDisplayInterval" to 0,
            "optionalUpdateContent" to "New stories", "optionalUpdateVersion" to 100_000, "title" to "Update",
            "updateActionURL" to "https://store.example/app",
        ))
        storeSession("u1", "alice")
        launch()
        val next = requireNotNull(nextStarted())
        // As on a device, the finishing launcher is paused before home comes up.
        controllers.last().pause()

        val home = startHome(next)

        waitFor { home.supportFragmentManager.findFragmentByTag(AppUpdateSheet::class.simpleName) }
    }

    @Test
    fun aLinkGivenToTheLauncherOpensItsScreenOverHome() {
        storeSession("u1", "alice")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("pdb:///confirmBirth")))

        val homeIntent = requireNotNull(nextStarted())
        assertEquals(Uri.parse("pdb:///confirmBirth"), homeIntent.getParcelableExtra<Uri>("deeplinkUrl"))
        startHome(homeIntent)

        val linked = requireNotNull(nextStarted())
        assertEquals(AppRoutes.table["/app/confirm_birth"], linked.component?.className)
    }

    @Test
    fun aColdLinkToTheWingsSheetOpensItOverHome() {
        storeSession("u1", "alice")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("pdb://app/membership/4")))

        val homeIntent = requireNotNull(nextStarted())
        // As Android does, the finishing launcher is paused before home resumes.
        controllers.single().pause()
        val home = startHome(homeIntent)

        val sheet = waitFor { home.supportFragmentManager.findFragmentByTag("BillingSubscriberFragment") }
        assertEquals(4, sheet.requireArguments().getInt("index"))
    }

    @Test
    fun withoutSessionALinkIsHandedToLogin() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("pdb:///user/u2")))

        val next = requireNotNull(nextStarted())
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals(Uri.parse("pdb:///user/u2"), next.getParcelableExtra<Uri>("deeplinkUrl"))
    }

    @Test
    fun aStoredTokenWithoutUserIdIsNoSession() {
        storeSession("u1", "alice")
        KVStore.get().removeValueForKey("user_id")

        launch()

        // hasStoredSession needs the user id, so the launcher never reaches its requireNotNull.
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}
