/*
 * Shows the new-feature sheet with a FeatureInfo and taps its go button. The test then checks that
 * the title is bound, that the seen flag is stored as true under the key FeatureInfo names, that
 * HomeActivity is started and that the sheet is dismissed.
 */
package pdb.app.common.featured

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.testing.createManifestProviders
import pdb.app.common.databinding.SheetNewFeatureBinding
import unnamed.ConfigManager

@RunWith(RobolectricTestRunner::class)
class NewFeatureSheetTest {

    @Test
    fun goShowsTheFeatureOnceAndOpensHome() {
        createManifestProviders()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NewFeatureSheet.show(
            activity.supportFragmentManager,
            FeatureInfo(null, null, "Stories", "Share what you do", "home/me", "featureStoriesSeen")
        )
        // Idling runs the show transaction, so the sheet can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("NewFeatureSheet") as NewFeatureSheet
        val binding = SheetNewFeatureBinding.bind(sheet.requireView())
        assertEquals("Stories", binding.tvTitle.text.toString())

        // Go stores the seen flag, starts the home screen and dismisses the sheet.
        binding.tvGo.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The key is the last FeatureInfo argument.
        assertTrue(ConfigManager.store.getBoolean("featureStoriesSeen", false))
        // The start is recorded on the activity's shadow or on the application's, depending on
        // which context launched it.
        val home = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals("pdb.app.HomeActivity", home?.component?.className)
        assertNull(activity.supportFragmentManager.findFragmentByTag("NewFeatureSheet"))
    }
}
