/*
 * Test of the push settings page hosted alone: it waits for the four server-held switches to
 * render, all on. It taps the first one and then checks that the server's "chatMessage" setting
 * turned false and the switch shows off.
 */
package pdb.app.user.setting.push

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.Switcher
import pdb.app.user.SignedInTest

/** App settings, notifications: the switches the server keeps are shown, and a tap turns one off there. */
@RunWith(RobolectricTestRunner::class)
class PushNotifyJobTest : SignedInTest() {

    /**
     * Collects Switchers depth-first in child order, so the first one in the list is the first in
     * the view tree.
     */
    private fun switches(view: View): List<Switcher> = when (view) {
        is Switcher -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aTappedSwitchIsTurnedOffOnTheServer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PushNotifyManagerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The switches render only after the server's settings arrive, so the count is polled
        // rather than read once.
        session.idleUntil { fragment.view?.let { switches(it).size } == 4 }
        val shown = switches(fragment.requireView())
        assertEquals(4, shown.size)
        assertEquals(true, shown.all { it.isChecked() })

        // The test expects the first switch in tree order to stand for the "chatMessage" setting.
        shown.first().performClick()
        session.idleUntil { session.server.store.pushSettings[session.userId]?.get("chatMessage") == false }

        assertEquals(false, session.server.store.pushSettings[session.userId]?.get("chatMessage"))
        // The switch shows off only after the save has gone through, so it is polled again instead
        // of read right away.
        session.idleUntil { !switches(fragment.requireView()).first().isChecked() }
        assertFalse(switches(fragment.requireView()).first().isChecked())
    }
}
