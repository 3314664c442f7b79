package pdb.app.user.appsetting

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.Switcher
import pdb.app.user.SignedInTest
import pdb.app.user.databinding.FragmentManageCountryBinding

/** App settings, country display: the switch is sent once the screen is left, and only if it was tapped. */
@RunWith(RobolectricTestRunner::class)
class CountryDisplayJobTest : SignedInTest() {

    private fun openAndLeave(tap: Boolean) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ManageCountryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val cell = FragmentManageCountryBinding.bind(fragment.stateLayout.getContentView()).settingShowCountry
        val switcher = cell.customView as Switcher
        assertEquals(false, switcher.isChecked())
        if (tap) switcher.performClick()
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    @Test
    fun aTappedSwitchShowsTheCountry() {
        openAndLeave(tap = true)
        session.idleUntil { session.server.store.users[session.userId]!!.extra.has("region") }

        assertEquals(true, session.server.store.users[session.userId]!!.extra.getAsJsonObject("region").get("shown").asBoolean)
    }

    @Test
    fun leavingWithoutATapSendsNothing() {
        openAndLeave(tap = false)
        session.idleUntil(500) { false }

        assertTrue(session.server.requests.none { it.contains("/region/shown") })
    }
}
