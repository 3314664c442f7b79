/*
 * Native ad view that inflates its own layout and fills the asset views from an AdMob NativeAd.
 * bind skips an ad equal to the current one and otherwise defers populate to the next pre-draw
 * pass. populate picks a description or a star rating, then an image source, registers each asset
 * view with the NativeAdView, and attaches the ad last. destroy clears the current ad and destroys
 * the NativeAdView.
 */
package pdb.app.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import pdb.app.ads.databinding.ItemDefaultAdViewBinding
import unnamed.AdPlaceHolder
import unnamed.NativeAdDisplay
import unnamed.setTextOrGone
import unnamed.addPressAnimation

class DefaultAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr), NativeAdDisplay {

    override var adPlaceHolder: AdPlaceHolder? = null

    private val binding: ItemDefaultAdViewBinding

    private var currentAd: NativeAd? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_default_ad_view, this, true)
        binding = ItemDefaultAdViewBinding.bind(this)
        binding.actionToCall.addPressAnimation()
    }

    override fun bind(nativeAd: NativeAd, lifecycle: Lifecycle) {
        // Rebinding an ad equal to the current one is a no-op, so repeated binds in a list do not
        // queue extra populate passes.
        if (currentAd == nativeAd) return
        currentAd = nativeAd
        // populate runs once, just before this view is next drawn, and the listener then removes
        // itself.
        OneShotPreDrawListener.add(this) {
            populate(nativeAd, lifecycle)
        }
    }

    private fun isHeadlineOnly(nativeAd: NativeAd): Boolean {
        // True when a store name exists but no advertiser does; for example, store "Play" with an
        // empty advertiser shows "Play" in tvDesc.
        return !nativeAd.store.isNullOrEmpty() && nativeAd.advertiser.isNullOrEmpty()
    }

    private fun populate(nativeAd: NativeAd, lifecycle: Lifecycle) {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val callToAction = nativeAd.callToAction
        val starRating = nativeAd.starRating
        val icon = nativeAd.icon
        binding.nativeAdView.setCallToActionView(binding.actionToCall)
        binding.nativeAdView.setHeadlineView(binding.tvTitle)
        binding.tvDesc.isVisible = true
        // Store wins over advertiser only when the advertiser is empty; otherwise any non-empty
        // advertiser is shown, and with neither the description is an empty string.
        val descText = when {
            isHeadlineOnly(nativeAd) -> {
                binding.nativeAdView.setStoreView(
                    binding.tvDesc
                )
                store
            }
            advertiser.isNullOrEmpty().not() -> {
                binding.nativeAdView.setAdvertiserView(
                    binding.tvDesc
                )
                advertiser
            }
            else -> ""
        }
        binding.tvTitle.text = headline
        binding.actionToCall.text = callToAction
        // A positive rating replaces the description entirely: tvDesc is hidden, so the store or
        // advertiser text chosen above is not shown. A rating of 0.0 or null falls back to the
        // text.
        if (starRating != null && starRating > 0.0) {
            binding.tvDesc.isVisible = false
            binding.ratingBar.isVisible = true
            binding.ratingBar.rating = starRating.toFloat()
            binding.nativeAdView.setStarRatingView(binding.ratingBar)
        } else {
            binding.tvDesc.text = descText
            binding.tvDesc.isVisible = true
            binding.ratingBar.isVisible = false
        }
        var imageSet = false
        // Image precedence: media content, then the first image's drawable, then its URI loaded by
        // Glide with center crop. If none of these applies, the icon drawable is used, or else a
        // placeholder.
        if (nativeAd.mediaContent != null) {
            binding.nativeAdView.setMediaView(binding.mediaView)
            binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
            binding.mediaView.setMediaContent(nativeAd.mediaContent)
            imageSet = true
        } else {
            // The media view is unregistered when there is no media content, so that view is not
            // attached to this ad.
            binding.nativeAdView.setMediaView(null)
            val firstImage = nativeAd.images.firstOrNull()
            if (firstImage != null) {
                when {
                    firstImage.drawable != null -> {
                        binding.ivImg.setImageDrawable(firstImage.drawable)
                        binding.nativeAdView.setImageView(binding.ivImg)
                        imageSet = true
                    }
                    firstImage.uri != null -> {
                        Glide.with(this)
                            .load(firstImage.uri)
                            .centerCrop()
                            .into(binding.ivImg)
                        binding.nativeAdView.setImageView(binding.ivImg)
                        imageSet = true
                    }
                }
            }
        }
        if (!imageSet) {
            if (icon != null) {
                binding.ivImg.setImageDrawable(icon.drawable)
            } else {
                binding.ivImg.setImageResource(
                    pdb.app.base.R.drawable.bg_placeholder_circle
                )
            }
        }
        binding.tvBody.setTextOrGone(body)
        binding.nativeAdView.setBodyView(binding.tvBody)
        // setNativeAd comes after all asset views are registered, so the NativeAdView picks them
        // up for this ad.
        binding.nativeAdView.setNativeAd(nativeAd)
    }

    override fun destroy() {
        currentAd = null
        // Any exception from destroying the NativeAdView is caught and ignored.
        runCatching {
            binding.nativeAdView.destroy()
        }
    }
}
