// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by Maven Central); the ads
// SDK is not rebuilt. An app-open ad that shows nothing.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.StubAds

class AppOpenAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) = StubAds.show { fullScreenContentCallback }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) {
            StubAds.post {
                if (StubAds.fills) callback.onAdLoaded(AppOpenAd(adUnitId)) else callback.onAdFailedToLoad(StubAds.noFill())
            }
        }
    }
}
