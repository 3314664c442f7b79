// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served by Maven Central); the ads
// SDK is not rebuilt. A native ad with placeholder text, no images and no media; its views are
// plain FrameLayouts (NativeAdView.java).
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent

class NativeAd internal constructor() {
    val headline: String? = "Advertisement"
    val body: String? = "Ad placeholder"
    val callToAction: String? = "Open"
    val advertiser: String? = null
    val store: String? = null
    val starRating: Double? = null
    val icon: Image? = null
    val images: List<Image> = emptyList()
    val mediaContent: MediaContent? = null

    fun destroy() {}

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun setAdChoicesPlacement(adChoicesPlacement: Int): Builder = this
        fun build(): NativeAdOptions = NativeAdOptions()
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var mediaContent: MediaContent? = null

    fun setMediaContent(mediaContent: MediaContent?) {
        this.mediaContent = mediaContent
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType) {}
}
