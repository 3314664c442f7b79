/*
 * Tests of `ManagerPDBPageActivity` whose result depends on account age. The ready check waits
 * until the user info with a username is loaded. `joinedDaysAgo` rewrites the join date, and it
 * must run before the activity is built so the screen reads the new date. The button's visibility
 * and the server's page object are then checked.
 */
package pdb.app.user.pdbpage

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.SignedInTest

/** The PDB page screen: an account older than 30 days creates its page; a newer one is only told why it can't. */
@RunWith(RobolectricTestRunner::class)
class PDBPageScreenTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value?.username?.isNotEmpty() == true }) {

    private fun joinedDaysAgo(days: Long) {
        val context = UserContext.requireContext
        // Days are converted to milliseconds in Long arithmetic; for 40 days that is 40 ×
        // 86,400,000 = 3,456,000,000 ms, which would overflow an Int.
        context.setUserInfo(context.userInfoFlow().value!!.copy(dateJoined = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000))
    }

    @Test
    fun anOlderAccountCreatesItsPage() {
        joinedDaysAgo(40)
        val activity = Robolectric.buildActivity(ManagerPDBPageActivity::class.java).setup().get()
        val page = { session.server.store.users[session.userId]?.extra?.getAsJsonObject("pdbPage") }
        // The button acts once the first status has loaded.
        session.idleUntil { session.server.requests.any { it.contains("/pdb_page") } }
        // A predicate that is never true just runs the loop for about 500 ms, so the status answer
        // is applied before the button is checked.
        session.idleUntil(500) { false }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvPDBGo).visibility)

        activity.findViewById<View>(R.id.tvPDBGo).performClick()
        session.idleUntil { page()?.get("created")?.asBoolean == true }
        assertTrue(page()!!.get("created").asBoolean)
    }

    @Test
    fun aNewAccountCannotCreateAPage() {
        joinedDaysAgo(3)
        val activity = Robolectric.buildActivity(ManagerPDBPageActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<View>(R.id.tvPDBGo) != null }

        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tvPDBGo).visibility)
        // No `pdbPage` object means no create request reached the server.
        assertEquals(false, session.server.store.users[session.userId]!!.extra.has("pdbPage"))
    }
}
