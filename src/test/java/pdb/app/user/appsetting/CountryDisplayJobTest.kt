/*
 * Checks the country display settings: the Country row on the account page, and the show-country
 * switch in ManageCountryFragment. openAndLeave hosts the fragment, waits for its view, finds the
 * switch inside the state layout's content and confirms it starts off. It then taps the switch
 * only when asked and removes the fragment. After that the tests look at the server: a region
 * entry after a tap, and no region/shown request without one. The first test gives the user an age
 * of 30 by storing a birth year and refreshing the user before the account page is shown.
 */
package pdb.app.user.appsetting

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Intent
import android.view.View
import android.widget.TextView
import pdb.app.common.UserContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.testing.openScreen
import pdb.app.user.UserProfileActivity
import pdb.app.base.wigets.Switcher
import pdb.app.user.SignedInTest
import pdb.app.user.databinding.FragmentManageCountryBinding

/**
 * App settings, country display: an adult's account page shows the Country row, which opens it;
 * the switch is sent once the screen is left, and only if it was tapped; the own profile then shows the region.
 */
@RunWith(RobolectricTestRunner::class)
class CountryDisplayJobTest : SignedInTest() {

    private fun openAndLeave(tap: Boolean) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ManageCountryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        // The switch row is bound from the state layout's content view, not from the fragment's
        // root.
        val cell = FragmentManageCountryBinding.bind(fragment.stateLayout.getContentView()).settingShowCountry
        val switcher = cell.customView as Switcher
        // A fresh user starts with the country hidden, so a tap turns it on.
        assertEquals(false, switcher.isChecked())
        if (tap) switcher.performClick()
        // commitNow removes the fragment at once, and that removal is the leaving after which the
        // switch is sent.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    @Test
    fun anAdultsAccountPageShowsTheCountryRow() {
        // The user gave a birth year 30 years back; the user is loaded again.
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30
        // The year is the current one minus 30, so age() should come out as 30 whatever year the
        // test runs in.
        session.server.store.users[session.userId]!!.extra.addProperty("birthYear", year)
        UserContext.refreshUser()
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.age() != null }
        assertEquals(30, UserContext.requireContext.userInfoFlow().value?.age())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ManageAccountFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val row = fragment.requireView().findViewById<View>(pdb.app.user.R.id.settingUserRegion)
        // The row is polled until it turns visible, which the test expects once an adult age is
        // known.
        session.idleUntil { row.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        // Clicking the row is expected to add ManageCountryFragment to the activity's fragment
        // manager.
        session.idleUntil { activity.supportFragmentManager.fragments.any { it is ManageCountryFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is ManageCountryFragment })
    }

    @Test
    fun aTappedSwitchShowsTheCountry() {
        openAndLeave(tap = true)
        // The switch is sent only after the fragment is gone, so the server record is polled for.
        session.idleUntil { session.server.store.users[session.userId]!!.extra.has("region") }

        assertEquals(true, session.server.store.users[session.userId]!!.extra.getAsJsonObject("region").get("shown").asBoolean)
        // The own profile, loaded again, shows the region in words.
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("id", session.userId)
        // The labels view is polled below because the profile loads after the screen starts.
        val labels = openScreen(UserProfileActivity::class.java, intent).get().findViewById<TextView>(pdb.app.user.R.id.tvLabels)
        session.idleUntil { labels.text.contains("United States") }
        assertTrue(labels.text.toString(), labels.text.contains("United States"))
    }

    @Test
    fun leavingWithoutATapSendsNothing() {
        openAndLeave(tap = false)
        // Half a second of idling with no exit condition gives any late request time to reach the
        // log before it is checked.
        session.idleUntil(500) { false }

        assertTrue(session.server.requests.none { it.contains("/region/shown") })
    }
}
