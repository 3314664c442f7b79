package unnamed

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/* The app's native-ad model: sources that load ads, the results a list slot holds, the views that show them. */

typealias NativeAd = com.google.android.gms.ads.nativead.NativeAd

/**
 * A loaded native ad as a list slot holds it, with the params the list gives the slot and its
 * [priority] in a pool (lower goes first when the pool trims). SchedulerHolder names the same class.
 */
data class AdResult(
    val nativeAd: NativeAd?,
    val managedParams: Map<String, Any>? = null,
    val priority: Int = 0,
    val released: Boolean = false,
    val id: String = UUID.randomUUID().toString(),
    val loadedAt: Long = SystemClock.elapsedRealtime(),
) {
    /** Released to a view already, or loaded more than an hour ago. */
    fun isExpired(): Boolean = released || SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MILLIS

    companion object {
        const val EXPIRY_MILLIS = 60 * 60 * 1000L
    }
}

typealias SchedulerHolder = AdResult

/** A list row that shows an ad of [adSource]. NativeAdItem names the same class. */
class AdItem(private var result: AdResult, val adSource: AdSource) : ListItem, FeedItem {
    fun adResult(): AdResult = result

    fun setAdResult(result: AdResult) {
        this.result = result
    }

    /** The ad went to a view: the row keeps its params and no ad. */
    fun clearAd() {
        result = result.copy(nativeAd = null, released = true)
    }
}

typealias NativeAdItem = AdItem

/** The row type ad holders bind. */
typealias Item = ListItem

/** Where list slots get their ads. */
interface AdSource {
    /** Gives an ad back for reuse. */
    fun addAd(ad: NativeAd)

    /** Loads one ad, or null when none could be had. */
    suspend fun loadAd(): NativeAd?

    /** An ad that is loaded already, or null. */
    fun pickAd(cached: Boolean, strict: Boolean): AdResult?

    fun destroy()

    companion object {
        /** The next loaded ad of [source] for a list slot, or null when none is loaded. */
        fun nextResult(source: AdSource, cached: Boolean): AdResult? = source.pickAd(cached, false)
    }
}

/** Holds the ads a screen's rows were given, destroying them with the screen. */
abstract class AdPool {
    abstract fun addAd(adNativeCell: AdResult)

    abstract fun trimToSize()
}

/** A view that shows a native ad. INativeAdView names the same type. */
interface NativeAdDisplay {
    /** Fetches a fresh ad when the row's ad has expired. */
    var adPlaceHolder: AdPlaceHolder?

    fun bind(nativeAd: NativeAd, lifecycle: Lifecycle)

    fun destroy()
}

/** Told when an ad row binds an ad, and when the row is destroyed. */
interface AdBindListener {
    fun onAdBound(item: AdItem)

    fun onDestroy() {}
}

enum class AdType {
    ADMOB_NATIVE_SMALL,
    ADMOB_NATIVE_MEDIUM,
}

/**
 * Loads a fresh ad of [type] for a row whose ad expired and hands it to the row's observer; an ad
 * the row doesn't take goes back to the source for reuse.
 */
class AdPlaceHolder(val type: AdType) {
    private var source: AdSource? = null
    private var observer: ((NativeAd) -> Boolean)? = null
    private var job: Job? = null

    fun bindTo(context: Context, lifecycle: Lifecycle) {
        val source = source ?: NativeAdSource(context.applicationContext).also { source = it }
        job?.cancel()
        // Dispatched, so observe() is set before an already loaded ad is delivered.
        job = lifecycle.coroutineScope.launch(Dispatchers.Main) {
            val ad = source.loadAd() ?: return@launch
            if (observer?.invoke(ad) != true) source.addAd(ad)
        }
    }

    fun observe(lifecycle: Lifecycle, observer: (NativeAd) -> Boolean) {
        this.observer = observer
        lifecycle.doOnDestroy {
            this.observer = null
            job?.cancel()
        }
    }
}

/** A source made when first asked and dropped with [lifecycle]. */
class LifecycleAdSource(lifecycle: Lifecycle, factory: () -> AdSource) : AdSource {
    private var source: AdSource? = null
    private var factory: (() -> AdSource)? = factory

    /** A source made already. */
    constructor(lifecycle: Lifecycle, source: AdSource) : this(lifecycle, { source })

    init {
        lifecycle.doOnDestroy {
            this.factory = null
            source?.destroy()
            source = null
        }
    }

    private fun source(): AdSource? = source ?: factory?.invoke()?.also { source = it }

    override fun addAd(ad: NativeAd) {
        source()?.addAd(ad) ?: ad.destroy()
    }

    override suspend fun loadAd(): NativeAd? = source()?.loadAd()

    override fun pickAd(cached: Boolean, strict: Boolean): AdResult? = source()?.pickAd(cached, strict)

    override fun destroy() {
        source?.destroy()
    }
}

/** The app's AdMob native ads: each unit id in turn. */
class NativeAdSource(context: Context, unitIds: List<String> = NATIVE_UNIT_IDS) : AdLoaderMixer() {
    private val loaders = unitIds.map { NativeAdLoader(context, it) }.toTypedArray()

    override fun getLoaders(): Array<NativeAdLoader> = loaders

    companion object {
        val NATIVE_UNIT_IDS = listOf("ca-app-pub-3940256099942544/2247696110")
    }
}

typealias AdmobNativeAdSource = NativeAdSource
typealias AdmobNativeSource = NativeAdSource
typealias ContextAdSource = NativeAdSource
typealias NativeAdRenderer = NativeAdSource

/** The source for ads of [type], made by [factory]. adFactory names the same function. */
fun adSourceOf(type: AdType, factory: () -> AdSource): AdSource = factory()

fun adFactory(type: AdType, factory: () -> AdSource): AdSource = adSourceOf(type, factory)

/** The spacing of ads in the profile lists. */
fun defaultAdConfig(): List<Int> = AdTimingUtils.stepRange()

/** Takes [view] out of the parent it is in, so it can be put in another. */
fun containerToChild(view: View) {
    (view.parent as? ViewGroup)?.removeView(view)
}
