package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/* What the app-open ad manager asks before showing an ad. */

/** Says whether a full-screen ad may show now. */
fun interface AdInterceptor {
    fun canShowAd(): Boolean
}

/** Ads only for users without Wings. */
val DefaultAdInterceptor = AdInterceptor { AdTimingUtils.isAdEnabled() }

/** An activity that may refuse the app-open ad. */
interface AppOpenAdHost {
    fun allowAppOpenAd(): Boolean
}

/** Told when the app-open ad is done (shown and dismissed, or not shown), and when it showed. */
interface AdShowCompleteListener {
    fun onShowAdComplete()

    fun onShowedAd() {}
}

/** The app-wide scope of the ad loads: main thread, a failing load doesn't cancel the others. */
object AdLoadScope : CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.Main
}
