/*
 * Merges several native ad loaders into one ad source. `loadAd` asks each loader in turn to load
 * and keeps the first ad. `requestAd` only takes an ad a loader already holds. `pickAd` first
 * reuses ads returned through `addAd`, newest first, and only then calls `requestAd`. All paths
 * return null while the shared load gate is closed, and debug mode adds a toast at each step.
 */
package unnamed

import androidx.annotation.RestrictTo
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast

/**
 * Tries each of [getLoaders] in order until one of them yields an ad.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class AdLoaderMixer : AdSource {

    abstract fun getLoaders(): Array<NativeAdLoader>

    private val listeners = arrayListOf<() -> Unit>()

    override fun addAd(ad: NativeAd) {
        ads.add(ad)
        Logger.d("PDBAD") {
            "reuse Native AD, ${ads.size}"
        }
    }

    override suspend fun loadAd(): NativeAd? {
        // With the gate closed, no loader is asked and null is returned.
        if (!AdsState.getLoadGate().get()) return null
        val iter = getLoaders().iterator()
        if (AdsState.isDebug()) {
            AppToast.showSuccessTextToast("start loadAd")
        }
        while (iter.hasNext()) {
            // a failing loader is skipped
            runCatching { iter.next().loadAd() }.getOrNull()?.let { ad ->
                when {
                    AdsState.isDebug() -> {
                        AppToast.showSuccessTextToast("loadedAd " + ad.headline)
                    }
                    else -> {}
                }
                // The first non-null ad ends the loop, so later loaders are not asked to load.
                return ad
            }
        }
        when {
            AdsState.isDebug() -> {
                AppToast.showSuccessTextToast("No Ad loaded")
            }
            else -> {}
        }

        return null
    }

    /**
     * Unlike `loadAd`, this starts no new loads; it checks each loader's ready ads in order.
     */
    fun requestAd(): NativeAd? {
        if (!AdsState.getLoadGate().get()) return null
        if (AdsState.isDebug()) AppToast.showSuccessTextToast("start requestAd")
        getLoaders().iterator().forEach {
            it.takeLoadedAd()?.also { ad ->
                if (AdsState.isDebug()) AppToast.showSuccessTextToast("requestedAd ${ad.headline}")
                return ad
            }
        }
        if (AdsState.isDebug()) AppToast.showSuccessTextToast("No Ad requested")

        return null
    }

    private val ads = arrayListOf<NativeAd>()

    /**
     * `cached` and `strict` do not change the result. With two ads returned through `addAd`, the
     * second one is picked first.
     */
    override fun pickAd(cached: Boolean, strict: Boolean): AdResult? {
        val ad = ads.removeLastOrNull() ?: requestAd()
        return ad?.let { AdResult(it) }
    }

    override fun destroy() {
        // Releases the ads given back and those the loaders still hold; nothing new is loaded.
        ads.forEach { it.destroy() }
        ads.clear()
        getLoaders().forEach { loader ->
            loader.loadedAds.forEach { it.destroy() }
            loader.loadedAds.clear()
        }
    }
}
