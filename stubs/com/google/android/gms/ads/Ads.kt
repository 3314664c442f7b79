// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by Maven Central); the ads
// SDK is not rebuilt. Loads answer on the main thread with a placeholder ad, or with a no-fill error
// when the system property "gms.ads.stub.fill" is "false".
package com.google.android.gms.ads

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

/** Callbacks of a full-screen ad; each does nothing unless overridden. */
open class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

/** Events of ads loaded by an AdLoader; each does nothing unless overridden. */
abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

/** The media (image or video) of a native ad. */
interface MediaContent {
    val aspectRatio: Float
    val mainImage: Drawable?
    fun hasVideoContent(): Boolean
}

/** The activity the SDK shows full-screen ads in; the stand-in shows none. */
class AdActivity : Activity()

internal object StubAds {
    /** Whether loads fill; a test sets the system property "gms.ads.stub.fill" to "false" for no-fill. */
    val fills: Boolean get() = System.getProperty("gms.ads.stub.fill") != "false"

    fun noFill() = LoadAdError(3, "No fill.", "com.google.android.gms.ads")

    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** A shown full-screen ad reports shown and impression, then at once dismissed: nothing is on screen. */
    fun show(callback: () -> FullScreenContentCallback?) {
        post {
            callback()?.onAdShowedFullScreenContent()
            callback()?.onAdImpression()
            post { callback()?.onAdDismissedFullScreenContent() }
        }
    }
}
