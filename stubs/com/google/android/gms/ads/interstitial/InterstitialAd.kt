// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by Maven Central); the ads
// SDK is not rebuilt. An interstitial ad that shows nothing.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.StubAds

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun setImmersiveMode(immersiveModeEnabled: Boolean) {}

    fun show(activity: Activity) = StubAds.show { fullScreenContentCallback }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            StubAds.post {
                if (StubAds.fills) callback.onAdLoaded(InterstitialAd(adUnitId)) else callback.onAdFailedToLoad(StubAds.noFill())
            }
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
