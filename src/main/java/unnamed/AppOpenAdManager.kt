/*
 * Loads and shows a full-screen app-open ad, trying three ad units in turn and holding at most one
 * loaded ad. loadAd fetches on the given scope unless a load is running, a fresh ad is held, the
 * impression cap is passed or the last attempt was too recent. showAdIfAllowed, called for each
 * started activity, filters the activity and hands off to showAd. showAd installs a content
 * callback whose dismiss and failure paths clear the ad and the showing flag, notify the listener
 * and load the next ad.
 */
package unnamed

import android.app.Activity
import android.os.SystemClock
import androidx.collection.ArraySet
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private const val TAG = "PDBAD"

class AppOpenAdManager(
    isDebug: Boolean,
    private val adInterceptor: AdInterceptor = DefaultAdInterceptor,
    private val scope: CoroutineScope = AdLoadScope,
) {
    /**
     * Counted in onAdImpression; once it is above 5 (after the sixth impression), both loadAd and
     * showAd return early.
     */
    private var impressionCount = 0

    private var appOpenAd: AppOpenAd? = null

    /**
     * Set only while an ad is showing, so dismissAd can back out of the SDK's screen; cleared on
     * dismiss or show failure.
     */
    private var adActivity: AdActivity? = null

    private var loading = false

    private var showingAd = false

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private var loadedTimeMillis = 0L

    /**
     * Stamped from elapsedRealtime on every load completion, successful or not, so minReqGap
     * spaces out any two load attempts.
     */
    private var lastFailureTime = 0L

    /**
     * Read once on first use from remote config; a zero or negative value falls back to 60,000 ms,
     * one minute.
     */
    private val minReqGap: Long by lazyNone {
        val gap = RemoteConfigRepository.getLong("openAdMinReqGap")
        if (gap <= 0L) 1000L * 60 else gap
    }

    private val primaryAdUnitId: String by lazy {
        if (isDebug) {
            "ca-app-pub-3940256099942544/3419835294"
        } else {
            "YOUR_APP_OPEN_AD_UNIT_ID_PRIMARY"
        }
    }

    private val tertiaryAdUnitId: String by lazy {
        if (isDebug) {
            "ca-app-pub-3940256099942544/3419835294"
        } else {
            "YOUR_APP_OPEN_AD_UNIT_ID_TERTIARY"
        }
    }

    private val secondaryAdUnitId: String by lazy {
        if (isDebug) {
            "ca-app-pub-3940256099942544/3419835294"
        } else {
            "YOUR_APP_OPEN_AD_UNIT_ID_SECONDARY"
        }
    }

    /**
     * Activities whose start never triggers a show; matched by exact class, so subclasses are not
     * excluded.
     */
    private val activityExclusions = ArraySet<Class<out Activity>>()

    /**
     * Age is wall-clock time since loadedTimeMillis; for 4 hours the limit is 14,400,000 ms, so an
     * ad loaded 5 hours ago counts as expired.
     */
    private fun isLoadedWithin(hours: Long): Boolean {
        val dateDifference: Long = Date().time - loadedTimeMillis
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * hours
    }

    fun excludeActivity(activityClazz: Class<out Activity>) {
        activityExclusions.add(activityClazz)
    }

    /**
     * Backs out of the captured AdActivity, then calls the dismissal callback directly, so the ad
     * is cleared and a reload starts just as on a normal dismiss; with no ad or no callback set,
     * only the back press runs.
     */
    fun dismissAd() {
        runCatching { adActivity?.onBackPressed() }
        adActivity = null
        appOpenAd?.fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    // | Load Ad |

    /** Check if ad exists and can be shown. */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && isLoadedWithin(4)
    }

    private fun isShowingAd(): Boolean {
        return showingAd
    }

    fun loadAd() {
        if (!AdTimingUtils.isAdEnabled()) return
        // Do not load ad if there is an unused ad or one is already loading.
        if (loading || isAdAvailable() || impressionCount > 5) {
            return
        }
        // elapsedRealtime keeps counting through sleep; with the default gap, a call 30 s after
        // the last attempt returns early.
        if (SystemClock.elapsedRealtime() - lastFailureTime < minReqGap) {
            return
        }
        loading = true
        LogTag.i(TAG, "start load app-open AD")
        scope.launch {
            // Units are tried primary, tertiary, then secondary; runCatching turns a failure into
            // null so the next unit is tried, and if all three fail the job ends without storing
            // an ad.
            val ad = runCatching { fetchAd(primaryAdUnitId) }.getOrNull()
                ?: runCatching { fetchAd(tertiaryAdUnitId) }.getOrNull()
                ?: runCatching { fetchAd(secondaryAdUnitId) }.getOrNull()
                ?: return@launch

            appOpenAd = ad
            LogTag.i(TAG, "loaded app-open ad ${ad.adUnitId}")
            loadedTimeMillis = Date().time
        }.invokeOnCompletion { e ->
            if (e != null) {
                LogTag.i(TAG, e.message ?: "Load AppOpenAd failed")
            }
            // Runs on success, failure or cancellation, so the loading flag is always cleared.
            loading = false
            lastFailureTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Bridges the SDK's callback-based load to a suspend call: a load error resumes with a
     * RuntimeException holding its message, and a loaded ad resumes with the ad.
     */
    private suspend fun fetchAd(adUnitId: String): AppOpenAd =
        suspendCancellableCoroutine { cont ->
            AppOpenAd.load(
                AppContext.get(),
                adUnitId,
                AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        cont.resumeWithException(
                            RuntimeException(
                                loadAdError.message
                            )
                        )
                    }

                    override fun onAdLoaded(ad: AppOpenAd) {
                        cont.resume(ad)
                    }
                })
        }

    internal fun setShowing(isShowingAd: Boolean) {
        showingAd = isShowingAd
    }

    /**
     * Returns early for excluded classes, a vetoing interceptor, or an AppOpenAdHost that
     * declines; otherwise showAd decides whether an ad is actually ready.
     */
    fun showAdIfAllowed(activity: Activity) {
        // App calls this for each started screen, the SDK's AdActivity too; dismissAd closes it.
        if (activity is AdActivity && isShowingAd()) adActivity = activity
        if (activity.javaClass in activityExclusions) {
            return
        }

        if (!adInterceptor.canShowAd()) return

        if (activity is AppOpenAdHost && !activity.allowAppOpenAd()) {
            return
        }

        showAd(activity, object : AdShowCompleteListener {
            override fun onShowAdComplete() {
                if (activity.javaClass in activityExclusions) {
                    activity.finish()
                }
            }
        })
    }

    /**
     * Show the ad if one isn't already showing.
     */
    fun showAd(activity: Activity, onShowAdCompleteListener: AdShowCompleteListener) {
        // Do not show the ad once it has had more than 5 impressions.
        if (impressionCount > 5) {
            return
        }

        if (!adInterceptor.canShowAd()) return

        if (isShowingAd()) {
            LogTag.i(TAG, "The app open ad is already showing.")
            return
        }

        // With no fresh ad, the caller is released at once rather than kept waiting, and a load is
        // started for next time.
        if (!isAdAvailable()) {
            LogTag.i(TAG, "The app open ad is not ready yet.")
            onShowAdCompleteListener.onShowAdComplete()
            loadAd()
            return
        }

        // Uses uptimeMillis against the shared timestamp in AdTimingUtils, which this method also
        // writes after showing; 60,000 ms or less since then skips this show.
        if (SystemClock.uptimeMillis() - AdTimingUtils.lastFullAdShowTime <= 1000 * 60) {
            LogTag.i(TAG, "lastFullAdShowTime lessThan 1 min")
            return
        }

        LogTag.i(TAG, "Will show ad.")
        appOpenAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd?.fullScreenContentCallback = null
                appOpenAd = null
                setShowing(false)

                LogTag.i(TAG, "onAdDismissedFullScreenContent.")
                adActivity = null
                onShowAdCompleteListener.onShowAdComplete()
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd?.fullScreenContentCallback = null
                appOpenAd = null
                setShowing(false)

                LogTag.i(TAG, "onAdFailedToShowFullScreenContent: " + adError.message)
                adActivity = null
                onShowAdCompleteListener.onShowAdComplete()
                loadAd()
            }

            override fun onAdShowedFullScreenContent() {
                LogTag.i(TAG, "onAdShowedFullScreenContent")
                onShowAdCompleteListener.onShowedAd()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                LogTag.i(TAG, "onAdImpression")
                impressionCount += 1
            }
        }
        // Set before show() so that when the SDK's AdActivity starts, showAdIfAllowed sees an ad
        // showing and captures it for dismissAd.
        setShowing(true)
        appOpenAd!!.show(activity)
        AdTimingUtils.lastFullAdShowTime = SystemClock.uptimeMillis()
    }

}
