/*
 * Edit profile tests, each starting a fresh settings activity against the signed-in stub session
 * and polling the looper until the awaited view or fragment turns up. One test matches the shown
 * username with the server store's and checks that the bio row opens its editor. Two tests share a
 * helper for the flairs row. With a birth year set on both the server and the local user context,
 * the row opens the personality picker. Without one, the picker never appears and the birth
 * confirmation activity is started instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.user.setting

import android.widget.TextView
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.setting.editbio.ProfileEditBioFragment
import pdb.app.user.setting.personality.PersonalityPickFragment

/** Edit profile: the screen shows the user and opens each editor; flairs wait for a confirmed birth year. */
@RunWith(RobolectricTestRunner::class)
class UserProfileSettingScreenTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.userInfoFlow().value?.username?.isNotEmpty() == true }) {

    @Test
    fun theScreenShowsTheUserAndOpensTheEditors() {
        // setup() runs the activity through create, start and resume, but the username arrives
        // later from the stub server, so the next line waits for it.
        val activity = Robolectric.buildActivity(UserProfileSettingActivity::class.java).setup().get()
        val name = session.server.store.users[session.userId]!!.username
        session.idleUntil { activity.findViewById<TextView>(R.id.tvUsername)?.text?.toString() == name }
        assertEquals(name, activity.findViewById<TextView>(R.id.tvUsername).text.toString())

        // The bio row opens its editor as a fragment of the activity's own fragment manager, which
        // is why the check looks there.
        activity.findViewById<android.view.View>(R.id.bioAction).performClick()
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is ProfileEditBioFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is ProfileEditBioFragment })
    }

    // Returns the activity together with its flairs row once that row is inflated, so each flairs
    // test can start from the same screen.
    private fun flairs(): Pair<UserProfileSettingActivity, android.view.View> {
        val activity = Robolectric.buildActivity(UserProfileSettingActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<android.view.View>(R.id.flairsAction) != null }
        return activity to activity.findViewById(R.id.flairsAction)
    }

    @Test
    fun flairsOpenOnceTheBirthYearIsConfirmed() {
        val (activity, flairs) = flairs()
        // Waits for the first user load to be shown, so the birth year set below lands on top of
        // it.
        session.idleUntil { activity.findViewById<TextView>(R.id.tvUsername)?.text?.isNotEmpty() == true }
        // Set on the server too: a load of the user may still answer after this.
        session.server.store.users[session.userId]!!.extra.addProperty("birthYear", 1990)
        val context = UserContext.requireContext
        // The local user info gets the year directly, so the tap sees a confirmed year without
        // waiting for a reload.
        context.setUserInfo(context.userInfoFlow().value!!.copy(birthYear = 1990))
        flairs.performClick()
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is PersonalityPickFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is PersonalityPickFragment })
    }

    @Test
    fun withoutABirthYearFlairsAskForIt() {
        val (activity, flairs) = flairs()
        flairs.performClick()
        // The condition never holds, so the looper keeps running for the full 1,000 ms and
        // anything the tap starts has time to show up.
        session.idleUntil(1_000) { false }

        assertTrue(activity.supportFragmentManager.fragments.none { it is PersonalityPickFragment })
        // Robolectric's shadow application queues the intents of started activities, and the
        // started one is matched by its class name as a string.
        assertEquals("pdb.app.im.birth.BirthConfirmActivity",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }
}
