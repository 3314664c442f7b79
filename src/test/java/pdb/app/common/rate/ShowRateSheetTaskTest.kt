package pdb.app.common.rate

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.common.UserContext
import pdb.app.user.SignedIn
import unnamed.ConfigManager
import unnamed.ShowRateSheetTask
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShowRateSheetTaskTest {

    @Test
    fun aQueuedRateTaskShowsTheSheetOverTheResumedActivityOnlyToAUserWhoHasNotRated() {
        val session = SignedIn()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val sessions = UserContext.requireContext.getSessionManager()
            val rated = UserContext.userScopedKey("inAppRated")
            ConfigManager.mmkv().remove(UserContext.userScopedKey("rateSheetShownTimestamp"))

            ConfigManager.mmkv().encode(rated, true)
            sessions.submit(ShowRateSheetTask("rate-1", fromScene = "Test"))
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
            assertNull(activity.supportFragmentManager.findFragmentByTag("InAppRateSheet"))

            ConfigManager.mmkv().remove(rated)
            sessions.submit(ShowRateSheetTask("rate-2", fromScene = "Test"))
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            assertNull(activity.supportFragmentManager.findFragmentByTag("InAppRateSheet"))
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("InAppRateSheet"))
        } finally {
            session.stop()
        }
    }
}
