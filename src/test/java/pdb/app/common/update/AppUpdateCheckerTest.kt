/*
 * Feeds hand-built AppUpdateConfig values to AppUpdateChecker.checkAppUpdate and checks for the
 * AppUpdateSheet it may add over a resumed activity. The sheet is found by its class's simple name
 * after the main looper idles. A large force version gives a sheet without Not now that cannot be
 * cancelled. A large optional version shows a dismissible sheet only once enough time has passed
 * since the time stored under appUpdateShowedTime. Zero for both versions shows nothing.
 */
package pdb.app.common.update

import android.os.Looper
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.common.databinding.SheetAppUpdateAvaliableBinding
import pdb.app.network.AppUpdateConfig
import unnamed.ConfigManager

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {

    /**
     * With the default interval of 60, a stored show time 61 minutes back lets the optional sheet
     * show, while one at the current time does not.
     */
    private fun config(force: Int, optional: Int, interval: Int = 60) = AppUpdateConfig(
        forceUpdateContent = "Fixes sign-in", forceUpdateVersion = force, minDisplayInterval = interval,
        optionalUpdateContent = "New stories", optionalUpdateVersion = optional, title = "Update",
        updateActionURL = "https://store.example/app",
    )

    private fun sheetOf(activity: FragmentActivity): AppUpdateSheet? {
        // Idles the main looper first so that any sheet the check showed has been committed.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(AppUpdateSheet::class.simpleName) as? AppUpdateSheet
    }

    @Test
    fun aForcedUpdateIsOfferedWithoutNotNowAndOpensItsAddress() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        runBlocking { AppUpdateChecker.checkAppUpdate(config(force = 100_000, optional = 0)) }

        val sheet = requireNotNull(sheetOf(activity))
        val binding = SheetAppUpdateAvaliableBinding.bind(sheet.requireView())
        // The change log joins the force and optional contents with a blank line, even though the
        // optional version here is 0.
        assertEquals("Fixes sign-in\n\nNew stories", binding.tvChangeLog.text.toString())
        assertFalse(binding.tvNotNow.isVisible)
        assertFalse(sheet.isCancelable)

        binding.tvConfirm.performClick()
        assertEquals("https://store.example/app", shadowOf(activity).nextStartedActivity.dataString)
        // The forced sheet stays after its confirm opens the update address.
        assertNotNull(sheetOf(activity))
    }

    @Test
    fun anOptionalUpdateWaitsItsIntervalAfterBeingShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ConfigManager.instance().encode("appUpdateShowedTime", System.currentTimeMillis())
        runBlocking { AppUpdateChecker.checkAppUpdate(config(force = 0, optional = 100_000)) }
        assertNull(sheetOf(activity))

        // Moves the stored show time 61 minutes back, past the 60 interval, so the same check now
        // shows the sheet.
        ConfigManager.instance().encode("appUpdateShowedTime", System.currentTimeMillis() - 61 * 60_000L)
        runBlocking { AppUpdateChecker.checkAppUpdate(config(force = 0, optional = 100_000)) }
        val sheet = requireNotNull(sheetOf(activity))
        assertTrue(SheetAppUpdateAvaliableBinding.bind(sheet.requireView()).tvNotNow.isVisible)
    }

    @Test
    fun noNewerVersionOffersNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        runBlocking { AppUpdateChecker.checkAppUpdate(config(force = 0, optional = 0)) }
        assertNull(sheetOf(activity))
    }
}
