package pdb.app.ads

import androidx.appcompat.app.AppCompatActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import pdb.app.App
import unnamed.AdShowCompleteListener
import unnamed.AdTimingUtils
import unnamed.AppOpenAdManager

/** The app-open ad of App.adController (the ads SDK stand-in fills every request). */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {

    /** A screen that excludes itself, as the launcher does. */
    class LauncherLike : AppCompatActivity()

    private val controller: AppOpenAdManager get() = (RuntimeEnvironment.getApplication() as App).adController!!

    @Before
    fun setUp() {
        AdTimingUtils.lastFullAdShowTime = 0L
    }

    /** Loads an ad: the manager leaves a minute between load attempts (counted from the clock's start). */
    private fun loadAd() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        controller.loadAd()
        repeat(5) { ShadowLooper.idleMainLooper() }
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper() }

    @Test
    fun theScreenOpenedAfterTheLauncherShowsTheAppOpenAd() {
        loadAd()
        // App shows the ad as a screen of the app starts.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        idle()
        assertTrue(AdTimingUtils.lastFullAdShowTime > 0)
    }

    @Test
    fun theLauncherItselfGetsNoAd() {
        controller.excludeActivity(LauncherLike::class.java)
        loadAd()
        Robolectric.buildActivity(LauncherLike::class.java).setup()
        idle()
        assertEquals(0L, AdTimingUtils.lastFullAdShowTime)
    }

    @Test
    fun noSecondFullScreenAdWithinAMinuteOfTheLast() {
        loadAd()
        AdTimingUtils.lastFullAdShowTime = android.os.SystemClock.uptimeMillis() - 30_000
        val seen = ArrayList<String>()
        val home = Robolectric.buildActivity(LauncherLike::class.java).create().get()
        controller.showAd(home, object : AdShowCompleteListener {
            override fun onShowAdComplete() { seen += "complete" }
            override fun onShowedAd() { seen += "showed" }
        })
        idle()
        assertTrue(seen.isEmpty())
    }
}
