/*
 * Drives the birth-year screen through the stub backend, with two opposite outcomes. In the first
 * test, chat creation is made to fail with the birth-year error, so that starting a chat launches
 * BirthConfirmActivity; the test then confirms and checks that the year lands on the stored user.
 * In the second test, the year's PUT is made to fail, and the test checks that the screen stays
 * open with nothing stored.
 */
package pdb.app.im.birth

import android.view.View
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pdb.app.base.R
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.startChat

/** Chat asks for the birth year (E403114): the birth-year screen opens and keeps the picked year. */
@RunWith(RobolectricTestRunner::class)
class BirthConfirmTest : StubBackendTest() {

    @Test
    fun aChatThatNeedsTheBirthYearOpensTheScreenWhichKeepsTheYear() {
        val me = signIn("ivy@example.com")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // From here on every chat creation answers with this error code, which the test expects to
        // route startChat to the birth-year screen instead of a chat.
        server.failWith("POST /api/v2/chats/create", "E403114")

        runBlocking { startChat("u2") }

        val intent = waitFor { startedActivity(host) }
        assertEquals(BirthConfirmActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(BirthConfirmActivity::class.java, intent).setup().get()
        confirm(screen)

        waitFor { screen.isFinishing.takeIf { it } }
        // Nothing is picked before confirming, so the stored year must be the screen's preset:
        // with a clock year of N the user's birthYear must read N - 13.
        val year = Calendar.getInstance().get(Calendar.YEAR) - 13
        assertEquals(year, server.store.users[me]!!.extra.get("birthYear").asInt)
    }

    @Test
    fun aRefusedYearKeepsTheScreenOpen() {
        val me = signIn("jack@example.com")
        server.failWith("PUT /api/v2/users/.*/birthYear", "E40300")
        val screen = Robolectric.buildActivity(BirthConfirmActivity::class.java).setup().get()

        confirm(screen)
        waitFor { server.requests.lastOrNull { it.endsWith("/birthYear") } }
        // The failing response is handled off the test's thread; waiting a further 500 ms lets any
        // finish happen before isFinishing is read, so false means the screen stayed.
        settle(500)

        assertFalse(screen.isFinishing)
        assertEquals(null, server.store.users[me]!!.extra.get("birthYear"))
    }

    /** Taps the top bar's confirm, then the dialog's confirm. */
    private fun confirm(screen: FragmentActivity) {
        // The settle lets the screen's views attach before the top bar's button is looked up.
        settle()
        screen.findViewById<View>(R.id.appTopBarConfirm).performClick()
        // The top bar's tap only opens a confirmation dialog; the year is sent by its OK, so both
        // clicks are needed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.common_ok).performClick()
    }
}
