/*
 * Opens the app settings activity and checks where its rows lead. open builds the activity and
 * idles until the version row exists, and every test uses that as its ready point. The version
 * tests tap that row four times, idle one second, then read the next activity started for a
 * result. The internal channel property, set for one test only and cleared in finally, decides
 * whether the tweak screen opens. The AI replies test saves the setting on the server and waits
 * for the refreshed user before opening the screen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.user.appsetting

import android.view.View
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.base.wigets.ActionCell
import pdb.app.base.wigets.Switcher
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.setting.UserProfileSettingActivity

/** The app settings screen: it opens edit profile, and four quick taps on the version open the tweaks. */
@RunWith(RobolectricTestRunner::class)
class AppSettingScreenTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.userInfoFlow().value != null }) {

    private fun open() = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get().also { activity ->
        session.idleUntil { activity.findViewById<View>(R.id.tvVersion) != null }
    }

    @Test
    fun editProfileOpensFromTheSettings() {
        val activity = open()
        activity.findViewById<View>(R.id.setting_edit_profile).performClick()
        // shadowOf(activity) records the starts made from this activity, and the first of them
        // must be the profile settings screen.
        assertEquals(UserProfileSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theAiRepliesSwitchShowsTheSavedSetting() {
        // carol has no moderator badge and has AI replies on.
        session.server.store.users[session.userId]!!.extra.addProperty("enableAIReply", true)
        // Fetched again from the server, replacing any load begun before the setting was saved.
        UserContext.refreshUser()
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.enableAIReply == true }

        // The switch is the custom view of the ActionCell row.
        val switcher = open().findViewById<ActionCell>(R.id.settingAIReplies).customView as Switcher
        // The switch may be filled in after the screen binds, so it is awaited before the
        // assertion.
        session.idleUntil { switcher.isChecked() }
        assertTrue(switcher.isChecked())
    }

    private fun tapVersionFourTimes(activity: AppSettingActivity) {
        val version = activity.findViewById<View>(R.id.tvVersion)
        repeat(4) { version.performClick() }
        // Idles a full second with a condition that never holds, so any delayed handling of the
        // taps has run before the checks.
        session.idleUntil(1_000) { false }
    }

    @Test
    fun fourQuickTapsOnTheVersionOpenTheTweaksOutsideTheStoreBuild() {
        // Setting pdb.channel to internal marks a build outside the store; without it, as in the
        // next test, the tweaks stay closed.
        System.setProperty("pdb.channel", "internal")
        try {
            val activity = open()
            tapVersionFourTimes(activity)

            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals("pdb.app.tweak.TweakSettingActivity", started.intent.component?.className)
            // 911 is the request code the tweak screen is started with.
            assertEquals(911, started.requestCode)
        } finally {
            System.clearProperty("pdb.channel")
        }
    }

    @Test
    fun theStoreBuildKeepsTheTweaksClosed() {
        val activity = open()
        tapVersionFourTimes(activity)

        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
