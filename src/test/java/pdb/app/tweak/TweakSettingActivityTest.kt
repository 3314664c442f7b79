/*
 * Checks the tweak settings screen together with FeatureFlags, LanguageConstants and
 * ConfigManager. The router opens it for a result, and it lists api_domain, cms_domain and
 * share_domain in that order under their headers. Picking a value by index writes it where the app
 * reads it. A pick that differs from the current value sets changed and the RESULT_TWEAKS_CHANGED
 * result, while picking the value ConfigManager already holds leaves changed false.
 */
package pdb.app.tweak

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.base.router.Router
import unnamed.ConfigManager
import unnamed.FeatureFlags
import unnamed.LanguageConstants

@RunWith(RobolectricTestRunner::class)
class TweakSettingActivityTest {

    @Test
    fun theRouteOpensTheTweaksWhichSwitchTheShareHost() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.toTweaks(host, 911)
        // The router starts the screen for a result, so it is read from the host's
        // started-for-result record, not the plain one.
        val started: Intent = requireNotNull(shadowOf(host).nextStartedActivityForResult).intent
        assertEquals(TweakSettingActivity::class.java.name, started.component?.className)

        val tweaks = Robolectric.buildActivity(TweakSettingActivity::class.java, started).setup().get()
        val settings = tweaks.settings()
        assertEquals(listOf("api_domain", "cms_domain", "share_domain"), settings.map { it.key })

        val share = settings.first { it.key == "share_domain" }
        // Picks index 1 of the setting's values, and the flag then holds that same string.
        tweaks.select(share, 1)
        assertEquals(share.values[1], FeatureFlags.shareDomain)
        assertTrue(tweaks.changed)
        assertEquals(TweakSettingActivity.RESULT_TWEAKS_CHANGED, shadowOf(tweaks).resultCode)
    }

    @Test
    fun choosingTheHostAlreadySetChangesNothing() {
        val tweaks = Robolectric.buildActivity(TweakSettingActivity::class.java).setup().get()
        val api = tweaks.settings().first { it.key == "api_domain" }
        // Stores values[0] as the current host, so selecting index 0 matches it.
        ConfigManager.set("api_domain", api.values[0])
        tweaks.select(api, 0)
        assertFalse(tweaks.changed)

        tweaks.select(api, 1)
        assertEquals(api.values[1], LanguageConstants.baseUrl)
    }

    @Test
    fun eachRowIsListedUnderItsOwnHeader() {
        val tweaks = Robolectric.buildActivity(TweakSettingActivity::class.java).setup().get()
        // Rows carry their key as a tag and headers carry none, so each child gives its tag or,
        // for a header, its text.
        val list = tweaks.findViewById<FrameLayout>(R.id.settings).getChildAt(0) as LinearLayout
        val shown = (0 until list.childCount).map { list.getChildAt(it).let { v -> v.tag ?: (v as TextView).text.toString() } }
        assertEquals(listOf("Servers", "api_domain", "cms_domain", "Share links", "share_domain"), shown)
    }
}
