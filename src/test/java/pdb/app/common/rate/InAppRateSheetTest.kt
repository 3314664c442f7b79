/*
 * Tests the in-app rate sheet's store link and its show rule, using user-scoped keys in the
 * ConfigManager store. The first test clears the rated and last-shown keys so that show succeeds,
 * taps five stars, and expects an ACTION_VIEW intent with the market scheme and the rated flag
 * set. The second test sets the last-shown time to six and then eight days ago to check the
 * one-week gap.
 */
package pdb.app.common.rate

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.common.R
import pdb.app.common.UserContext
import unnamed.ConfigManager

@RunWith(RobolectricTestRunner::class)
class InAppRateSheetTest {

    @Test
    fun fiveStarsSendTheUserToTheStoreAndMarkThemRated() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Both keys are cleared so that state left by another test cannot keep the sheet from
        // showing.
        ConfigManager.mmkv().remove(UserContext.userScopedKey("inAppRated"))
        ConfigManager.mmkv().remove(UserContext.userScopedKey("rateSheetShownTimestamp"))
        // show returns whether the sheet was actually shown.
        assertTrue(InAppRateSheet.show(activity.supportFragmentManager, "test"))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("InAppRateSheet") as InAppRateSheet

        sheet.requireView().findViewById<android.view.View>(R.id.ivRateStar5).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market", store.data?.scheme)
        assertTrue(ConfigManager.mmkv().decodeBool(UserContext.userScopedKey("inAppRated"), false))
        // Once the user has rated, shouldShow stays false.
        assertFalse(InAppRateSheet.shouldShow())
    }

    @Test
    fun theSheetComesBackOnlyAWeekAfterItWasShown() {
        ConfigManager.mmkv().remove(UserContext.userScopedKey("inAppRated"))
        val key = UserContext.userScopedKey("rateSheetShownTimestamp")
        // Six days is 6 × 24 × 60 × 60 × 1000 = 518,400,000 ms, under a week, so the sheet stays
        // hidden.
        ConfigManager.mmkv().encode(key, System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000)
        assertFalse(InAppRateSheet.shouldShow())
        // Eight days ago is more than a week, so the sheet may show again.
        ConfigManager.mmkv().encode(key, System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000)
        assertTrue(InAppRateSheet.shouldShow())
    }
}
