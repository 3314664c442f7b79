/*
 * Loads and shows AdMob interstitial ads while limiting how often they appear. requestAd is the
 * entry point. It passes several global and local gates and the canShowNow throttle, then either
 * shows a cached ad or starts a coroutine that tries each ad unit in turn through loadAd. The
 * first ad that loads is cached and may be shown. Showing goes through the caller's callback or
 * showOnActivity, and fullScreenCallback clears the cache and isShowing when the ad closes or
 * fails. setEnabled(true) must be called first, or requestAd does nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.ActivityTracker
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.BaseActivity

internal class InterstitialAdLoader(
    private val context: Context,
    private val minIntervalMillis: Long = 60000L,
    private val maxDisplayCount: Int = 2,
    private val cooldownMinutes: Int = 10,
    private val autoShowActivities: List<Class<out Activity>> = emptyList(),
    private val adUnits: Array<String> = arrayOf(
        "ca-app-pub-3940256099942544/8691691433",
        "ca-app-pub-3940256099942544/1033173712",
        "ca-app-pub-3940256099942544/8691691433",
    ),
) {
    /**
     * With the default of 10 minutes this is 600000 ms.
     */
    private val cooldownMillis = cooldownMinutes * 60000L
    private var enabled: Boolean = false

    private var lastRequestTime = 0L
    private var displayCount: Int = 0
    private var lastDisplayTime = 0L
    private var interstitialAd: InterstitialAd? = null
    /**
     * Setting this to true stamps the shared AdTimingUtils.lastFullAdShowTime, which canShowNow
     * compares for every full-screen ad, not just this loader's.
     */
    private var isShowing: Boolean = false
        set(value) {
            field = value
            if (value) {
                AdTimingUtils.lastFullAdShowTime = SystemClock.uptimeMillis()
            }
        }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // Dropping the cached ad makes the next requestAd load a fresh one instead of reusing
            // a shown ad.
            interstitialAd?.fullScreenContentCallback = null
            interstitialAd = null
            isShowing = false
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            super.onAdFailedToShowFullScreenContent(error)
            AdLogger.i("PDBAD", "InterstitialAd failed to show  ${error.message}")
            interstitialAd?.fullScreenContentCallback = null
            interstitialAd = null
            isShowing = false
        }

        override fun onAdImpression() {
            super.onAdImpression()
            AdLogger.i("PDBAD", "InterstitialAd onAdImpression")
            AdTimingUtils.logEvent("InterstitialAdImpression")
        }
    }

    private fun showOnActivity(ad: InterstitialAd): Boolean {
        if (autoShowActivities.isEmpty()) return false
        // The ad shows only if the current activity is a BaseActivity, is at least STARTED, and
        // its exact class is listed; subclasses of listed classes do not match.
        val activity = ActivityTracker.currentActivity() as? BaseActivity ?: return false
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val shouldShow = autoShowActivities.any { it == activity::class.java }
            if (shouldShow) {
                ad.fullScreenContentCallback = fullScreenCallback
                ad.show(activity)
                return true
            }
        }
        return false
    }

    /**
     * Example with the defaults: if the last request was 30 s ago this returns false, because
     * 30000 <= 60000. After two displays, further shows wait 600000 ms from lastDisplayTime. In
     * every case more than 60 s must have passed since any full-screen ad. The force flag skips
     * only the request-interval check.
     */
    private fun canShowNow(force: Boolean = false): Boolean {
        if (!force) {
            if (SystemClock.uptimeMillis() - lastRequestTime <= minIntervalMillis) {
                return false
            }
        }
        if (displayCount >= maxDisplayCount) {
            val currentTime = SystemClock.uptimeMillis()
            if (currentTime - lastDisplayTime <= cooldownMillis) {
                return false
            }
        }
        return SystemClock.uptimeMillis() - AdTimingUtils.lastFullAdShowTime > 60000L
    }

    /**
     * Turns the load callback into a suspend call; a load failure resumes with a RuntimeException
     * carrying the error message.
     */
    private suspend fun loadAd(adUnit: String): InterstitialAd {
        return suspendCancellableCoroutine { continuation ->
            val request = AdRequest.Builder().build()
            InterstitialAd.load(
                context,
                adUnit,
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        continuation.resumeWithException(RuntimeException(error.message))
                    }

                    override fun onAdLoaded(interstitial: InterstitialAd) {
                        AdLogger.d("PDBAD") { "InterstitialAd onAdLoaded" }
                        AdTimingUtils.logEvent("InterstitialAdLoad")
                        continuation.resume(interstitial)
                    }
                },
            )
        }
    }

    /**
     * @param callback 如果返回true，则插屏广告已经显示了。
     */
    fun requestAd(
        callback: ((ad: InterstitialAd) -> Boolean)? = null,
    ) {
        if (!AdTimingUtils.isAdEnabled()) {
            return
        }

        if (!enabled) {
            return
        }
        if (minIntervalMillis < 0) {
            return
        }

        if (isShowing) return

        if (!AdTimingUtils.getLoadGate().get()) {
            return
        }

        if (!canShowNow()) {
            return
        }
        interstitialAd?.let {
            // A callback returning true means the caller showed the ad. With no callback,
            // showOnActivity decides.
            isShowing = callback?.invoke(it) ?: showOnActivity(it)
            if (isShowing) {
                AdLogger.i("PDBAD", "InterstitialAd requestAd show pre")
                setDisplayCount(displayCount + 1)
            }
            return
        }

        // This is stamped before loading starts, so repeat calls within minIntervalMillis are
        // dropped while a load is in flight.
        lastRequestTime = SystemClock.uptimeMillis()
        // Held weakly so the coroutine does not keep the callback's captures alive. If it has been
        // collected, showOnActivity is used instead.
        val weakCall = WeakReference(callback)
        GlobalScope.launch(Dispatchers.Main) {
            if (AdTimingUtils.isDebug()) {
                AppToast.showSuccessTextToast("Start load InterstitialAd")
            }
            // Units are tried in array order and the loop stops at the first success. If every
            // unit fails, nothing is cached.
            for (adUnit in adUnits) {
                val ad = kotlin.runCatching {
                    loadAd(adUnit)
                }.onFailure {
                    AdLogger.i("PDBAD", it.message ?: "load InterstitialAd failed")
                    if (AdTimingUtils.isDebug()) {
                        AppToast.showSuccessTextToast("Interstitial Ad failed ${it.message}")
                    }
                }.getOrNull() ?: continue
                interstitialAd = ad
                ad.fullScreenContentCallback = fullScreenCallback
                if (AdTimingUtils.isDebug()) {
                    AppToast.showSuccessTextToast("Interstitial Ad loaded ${ad.adUnitId}")
                }
                // The force flag is needed here because lastRequestTime was just set at launch. If
                // this check still fails, the ad stays cached for a later requestAd.
                if (canShowNow(true)) {
                    ad.setImmersiveMode(true)

                    isShowing = (weakCall.get()?.invoke(ad)) ?: showOnActivity(ad)
                    if (isShowing) {
                        setDisplayCount(displayCount + 1)
                    }
                    AdLogger.i("PDBAD", "InterstitialAd requestAd show $isShowing")
                }
                break
            }
        }
    }

    /**
     * Counts past the maximum wrap around and restart the cooldown window. With maxDisplayCount 2
     * the count goes 1, 2, then 3 becomes 1 and lastDisplayTime is set to now.
     */
    private fun setDisplayCount(count: Int) {
        if (count > maxDisplayCount) {
            displayCount = 1
            lastDisplayTime = SystemClock.uptimeMillis()
        } else {
            displayCount = count
        }
        // This sets lastDisplayTime on the first display, so the cooldown check has a start time
        // before any wrap.
        if (lastDisplayTime == 0L) {
            lastDisplayTime = SystemClock.uptimeMillis()
        }
        AdLogger.d("PDBAD") { "displayCount $count -> $displayCount" }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
