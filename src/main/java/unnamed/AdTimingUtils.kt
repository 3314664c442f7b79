package unnamed

import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's ad switches and counters. Ads show only to users without Wings
 * ([SubscriptionManager]), and nothing loads before the ads SDK is initialised ([getLoadGate]).
 * AdsState and AdSettings name the same object.
 */
object AdTimingUtils {
    private val loadGate = AtomicBoolean(false)

    /** Debug toasts and logs of the ads. */
    @Volatile
    @JvmStatic
    var debug: Boolean = false

    /** When the last full-screen ad (app-open or interstitial) showed, in uptime millis. */
    @Volatile
    @JvmStatic
    var lastFullAdShowTime: Long = 0L

    @JvmStatic
    var impressionCount: Int = 0

    @JvmStatic
    var loadedCount: Int = 0

    /** Opened by the app once the ads SDK is initialised. */
    @JvmStatic
    fun getLoadGate(): AtomicBoolean = loadGate

    /** No ads for subscribers. */
    @JvmStatic
    fun isAdEnabled(): Boolean = !SubscriptionManager.isSubscribed()

    @JvmStatic
    fun isDebug(): Boolean = debug

    /** The first ad of a list goes after this many rows, the next ones this many rows apart. */
    @JvmStatic
    fun stepRange(): List<Int> = listOf(7, 8, 9)

    /** The spacing of ads in the board feeds (see [stepRange]). */
    @JvmStatic
    fun defaultTiming(): List<Int> = stepRange()

    /** The source for [type]'s ads, made by [factory]. */
    @JvmStatic
    fun adFlow(type: AdType, factory: () -> AdSource): AdSource = adSourceOf(type, factory)

    /** A factory of the source for [type]'s ads. */
    @JvmStatic
    fun createAdFlow(type: AdType, factory: () -> AdSource): () -> AdSource = factory

    @JvmStatic
    @JvmOverloads
    fun logEvent(event: String, params: Bundle? = null) {
        Analytics.track(event) { params?.let { putAll(it) } }
    }
}

typealias AdsState = AdTimingUtils
typealias AdSettings = AdTimingUtils
