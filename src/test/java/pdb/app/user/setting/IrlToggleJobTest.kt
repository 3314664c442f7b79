package pdb.app.user.setting

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.Switcher
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.SignedInTest

/** App settings, IRL: the switch turns the IRL stories on at the server and in the user's configs. */
@RunWith(RobolectricTestRunner::class)
class IrlToggleJobTest : SignedInTest() {

    @Test
    fun theSwitchTurnsIrlOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CustomizeTabsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val switcher = fragment.requireView().findViewById<Switcher>(R.id.switchStatus)

        switcher.performClick()
        session.idleUntil { session.server.store.irl(session.userId).get("enable").asBoolean }

        assertTrue(session.server.store.irl(session.userId).get("enable").asBoolean)
        session.idleUntil { UserContext.requireContext.getConfigsFlow().value.irlSettings?.enable == true }
        assertEquals(true, switcher.isChecked())
    }
}
