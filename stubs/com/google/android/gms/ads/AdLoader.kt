// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by Maven Central); the ads
// SDK is not rebuilt. Loads placeholder native ads.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val listener: AdListener?,
) {
    /** Answers on the main thread: a placeholder ad, or a no-fill error. */
    fun loadAd(request: AdRequest) {
        StubAds.post {
            if (StubAds.fills) {
                onLoaded?.onNativeAdLoaded(NativeAd())
                listener?.onAdLoaded()
            } else {
                listener?.onAdFailedToLoad(StubAds.noFill())
            }
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var listener: AdListener? = null

        fun forNativeAd(onNativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener): Builder =
            apply { onLoaded = onNativeAdLoadedListener }

        fun withAdListener(adListener: AdListener): Builder = apply { listener = adListener }

        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun build(): AdLoader = AdLoader(onLoaded, listener)
    }
}
