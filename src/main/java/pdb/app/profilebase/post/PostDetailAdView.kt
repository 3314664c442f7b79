/*
 * Shows one Google Mobile Ads native ad on a post detail page and releases it again. bind records
 * the ad and defers filling the view to the next pre-draw pass, skipping an ad that is already
 * bound. bindNativeAd registers the headline, call-to-action, media or image, and body views with
 * the NativeAdView, then ends with setNativeAd. For the visual it tries media content first, then
 * the ad's first image, then the icon or a placeholder. destroy frees the ad, the view's media and
 * its children.
 */
package pdb.app.profilebase.post

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.ItemPostDetailAdBinding
import unnamed.NativeAdDisplay as AdContainer
import unnamed.AdPlaceHolder
import com.bumptech.glide.Glide
import unnamed.Logger
import unnamed.applyVisibility
import unnamed.clamp
import unnamed.dp

class PostDetailAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr), AdContainer {

    private val binding: ItemPostDetailAdBinding
    private var nativeAd: NativeAd? = null
    override var adPlaceHolder: AdPlaceHolder? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_post_detail_ad, this, true)
        binding = ItemPostDetailAdBinding.bind(this)
        // The call-to-action button starts hidden. bindNativeAd sets its text and registers it but
        // does not change its visibility.
        binding.actionButton.applyVisibility(View.GONE)
    }

    override fun bind(nativeAd: NativeAd, lifecycle: Lifecycle) {
        // Binding the same ad again is ignored, so no second pre-draw fill is scheduled.
        if (this.nativeAd == nativeAd) {
            return
        }
        this.nativeAd = nativeAd
        // The listener runs once, just before the next draw, so the view is filled during that
        // pass rather than immediately.
        OneShotPreDrawListener.add(this) {
            bindNativeAd(nativeAd, lifecycle)
        }
    }

    /**
     * Fills the ad view with the assets of [nativeAd].
     */
    private fun bindNativeAd(nativeAd: NativeAd, lifecycle: Lifecycle?) {
        val headline = nativeAd.headline
        // When the body is null the text falls back to the advertiser name, then to the store
        // name.
        val body = nativeAd.body ?: nativeAd.advertiser ?: nativeAd.store
        val cta = nativeAd.callToAction
        val starRating = nativeAd.starRating
        val icon = nativeAd.icon

        val adView = binding.nativeAdView
        adView.callToActionView = binding.actionButton
        adView.headlineView = binding.tvTitle
        binding.tvTitle.text = headline
        binding.actionButton.text = cta

        // Records whether media or an image was shown. If neither was, the icon or a placeholder
        // is used below.
        var handled = false

        // Display different media content according to ad type
        nativeAd.mediaContent?.let { mediaContent ->
            binding.mediaView.apply {
                layoutParams.let {
                    it as ConstraintLayout.LayoutParams
                    // Video uses the SDK's aspect ratio. An image uses its own intrinsic size, so
                    // a 1200x600 main image gives 2.0. aspectRatio is used for an image only when
                    // there is no main image.
                    val ratio = if (mediaContent.hasVideoContent()) {
                        mediaContent.aspectRatio
                    } else {
                        mediaContent.mainImage?.let {
                            it.intrinsicWidth.toFloat() / it.intrinsicHeight
                        } ?: mediaContent.aspectRatio
                    }
                    // Height is fixed at 120 dp. Width is that height times the ratio after clamp,
                    // truncated to an int.
                    val h = 120.dp()
                    it.width = (h * ratio.clamp(1f)).toInt()
                    it.height = h
                    layoutParams = it
                }
            }
            adView.mediaView = binding.mediaView
            binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
            binding.mediaView.setMediaContent(nativeAd.mediaContent)
            handled = true
        } ?: run {
            adView.mediaView = null
            // Without media content, the first image is shown from its drawable if it has one,
            // otherwise it is loaded from its uri with Glide. An image with neither hides the
            // image view.
            nativeAd.images.firstOrNull()?.let {
                if (it.drawable != null) {
                    binding.ivImg.setImageDrawable(it.drawable)
                    adView.imageView = binding.ivImg
                    binding.ivImg.setVisibility(View.VISIBLE)
                    handled = true
                } else if (it.uri != null) {
                    Glide.with(this@PostDetailAdView)
                        .load(it.uri)
                        .into(binding.ivImg)
                    adView.imageView = binding.ivImg
                    binding.ivImg.setVisibility(View.VISIBLE)
                    handled = true
                } else {
                    binding.ivImg.visibility = View.GONE
                }
            }
        }
        if (!handled) {
            // The icon's drawable goes into the same image view. A missing icon shows a round
            // placeholder instead.
            icon?.let {
                binding.ivImg.setImageDrawable(it.drawable)
            } ?: run {
                binding.ivImg.setImageResource(pdb.app.base.R.drawable.bg_placeholder_circle)
            }
        }

        // Set other ad assets.
        binding.tvBody.text = body
        adView.bodyView = binding.tvBody

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    override fun destroy() {
        // Any exception thrown during these steps is caught and discarded by runCatching.
        runCatching {
            nativeAd?.destroy()
            // Clearing the field lets a later bind accept the same ad object again.
            nativeAd = null
            binding.nativeAdView.destroy()
            binding.nativeAdView.mediaView?.setMediaContent(null)
            binding.nativeAdView.setMediaView(null)
            binding.nativeAdView.removeAllViews()
            Logger.log { "PostDetailAdView destroy" }
        }
    }
}
