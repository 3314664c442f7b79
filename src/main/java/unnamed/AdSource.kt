package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Where a list gets the native ads it inserts (see AdInserter): pickAd hands out a loaded ad, or
 * null when none is ready.
 */
interface AdSource {
    fun pickAd(cached: Boolean = true, strict: Boolean = false): AdResult?

    suspend fun loadAd(): NativeAd? = null

    fun addAd(ad: NativeAd) {
    }

    fun destroy() {
    }

    companion object {
        @JvmStatic
        fun nextResult(source: AdSource, cached: Boolean): AdResult? = source.pickAd(cached)
    }
}

/** A picked ad, with the tags the list attaches to it. */
data class AdResult(val ad: NativeAd?, val managedParams: Map<String, Any>? = null)

/** An ad row of a list. */
data class AdItem(val result: AdResult, val adSource: AdSource) : ListItem, FeedItem

/** The ad formats the lists show. AdPlacement and AdmobNativeAd name the same enum. */
enum class AdType(val unitId: String) {
    ADMOB_NATIVE_SMALL("native_small"),
    ADMOB_NATIVE_MEDIUM("native_medium"),
}

typealias AdPlacement = AdType
typealias AdmobNativeAd = AdType

/** The source for an ad format, built by factory. */
fun adSourceOf(type: AdType, factory: () -> AdSource): AdSource = factory()

fun adFactory(type: AdType, factory: () -> AdSource): AdSource = adSourceOf(type, factory)

/** The spacing of ads in the profile lists. */
fun defaultAdConfig(): List<Int> = AdTimingUtils.defaultTiming()

/** A source that lives as long as lifecycle: it is destroyed with it. */
class LifecycleAdSource(lifecycle: Lifecycle, private val source: AdSource) : AdSource by source {
    init {
        lifecycle.doOnDestroy { source.destroy() }
    }
}

typealias LifecycleAdLoader = LifecycleAdSource

/**
 * Native ads of one format from the ads SDK: each pick hands out a loaded ad (if any) and asks for
 * the next one.
 */
class AdmobNativeSource(context: Context, type: AdType = AdType.ADMOB_NATIVE_MEDIUM) : AdSource {
    private val loaded = ArrayDeque<NativeAd>()
    private var destroyed = false
    private val loader = AdLoader.Builder(context, type.unitId)
        .forNativeAd { ad -> if (destroyed) ad.destroy() else loaded.addLast(ad) }
        .build()

    init {
        request()
    }

    private fun request() {
        if (!destroyed && AdTimingUtils.isAdEnabled()) loader.loadAd(AdRequest.Builder().build())
    }

    override fun pickAd(cached: Boolean, strict: Boolean): AdResult? {
        val ad = loaded.removeFirstOrNull()
        request()
        return ad?.let { AdResult(it) }
    }

    override fun addAd(ad: NativeAd) {
        loaded.addFirst(ad)
    }

    override fun destroy() {
        destroyed = true
        loaded.forEach { it.destroy() }
        loaded.clear()
    }
}

typealias NativeAdRenderer = AdmobNativeSource
typealias ContextAdSource = AdmobNativeSource

/** Ad switches and the spacing of ads in lists. */
object AdTimingUtils {
    @JvmStatic
    fun isAdEnabled(): Boolean = true

    @JvmStatic
    fun isDebugToastEnabled(): Boolean = false

    /** Items between two ads. */
    @JvmStatic
    fun defaultTiming(): List<Int> = listOf(7, 8, 9)

    @JvmStatic
    fun adFlow(type: AdType, factory: () -> AdSource): AdSource = adSourceOf(type, factory)
}
