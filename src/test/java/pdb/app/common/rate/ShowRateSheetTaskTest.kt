/*
 * Checks a ShowRateSheetTask queued on the signed-in session manager against the user-scoped
 * inAppRated flag in the MMKV store. The test advances time with settle and looks for the sheet by
 * its fragment tag over a resumed activity. A set flag keeps the sheet away, while a cleared flag
 * lets it appear, but only after a delay.
 */
package pdb.app.common.rate

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.UserContext
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn
import unnamed.ConfigManager
import unnamed.ShowRateSheetTask

@RunWith(RobolectricTestRunner::class)
class ShowRateSheetTaskTest : StubBackendTest() {

    @Test
    fun aQueuedRateTaskShowsTheSheetOverTheResumedActivityOnlyToAUserWhoHasNotRated() {
        signIn("rita@example.com")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sessions = UserContext.requireContext.getSessionManager()
        val rated = UserContext.userScopedKey("inAppRated")
        // Clears the user-scoped shown timestamp so neither task starts with one stored for this
        // user.
        ConfigManager.mmkv().remove(UserContext.userScopedKey("rateSheetShownTimestamp"))

        // With the rated flag set, the first task must leave no sheet even after 700 ms.
        ConfigManager.mmkv().encode(rated, true)
        sessions.submit(ShowRateSheetTask("rate-1", fromScene = "Test"))
        settle(700)
        assertNull(activity.supportFragmentManager.findFragmentByTag("InAppRateSheet"))

        ConfigManager.mmkv().remove(rated)
        sessions.submit(ShowRateSheetTask("rate-2", fromScene = "Test"))
        settle(300)
        assertNull(activity.supportFragmentManager.findFragmentByTag("InAppRateSheet"))
        // The two settles bound the delay. There is nothing 300 ms after submit, and the sheet is
        // there by 700 ms.
        settle(400)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("InAppRateSheet"))
    }
}
