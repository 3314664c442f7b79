/*
 * Shows a native ad inside a post feed item. The layout is inflated into this frame, with the
 * action button, icon and close button hidden at creation. bind records the ad and fills the views
 * either at once or just before the first draw, through bindAdContent. bindAdContent sets text,
 * then either the media view or a fallback image, then the icon and body. It registers each view
 * with the native ad view before handing it the ad, and logs how long binding took. destroy
 * forgets the stored ad and releases the native ad view.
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
import kotlin.math.max
import pdb.app.profilebase.databinding.ItemPostFeedAdBinding
import unnamed.NativeAdDisplay as AdContainer
import unnamed.AdPlaceHolder
import com.bumptech.glide.Glide
import unnamed.LogTag
import unnamed.NativeAd as NativeAdData
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.getScreenWidth
import unnamed.gone as hideView
import unnamed.setTextOrGone

class PostFeedAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle), AdContainer {

    override var adPlaceHolder: AdPlaceHolder? = null

    val binding = ItemPostFeedAdBinding.bind(LayoutInflater.from(context).inflate(
        pdb.app.profilebase.R.layout.item_post_feed_ad, this, true))

    init {
        binding.actionButton.visibility = View.GONE
        binding.ivIcon.hideView()
        binding.ivClose.hideView()
    }

    /**
     * Last ad passed to bind, compared by equality to skip repeated binds; destroy resets it so
     * the next bind fills the views again.
     */
    private var nativeAd: NativeAdData? = null

    override fun bind(nativeAd: NativeAdData, lifecycle: Lifecycle) {
        if (this.nativeAd == nativeAd) {
            return
        }
        this.nativeAd = nativeAd
        if (isLaidOut) {
            bindAdContent(nativeAd, lifecycle)
        } else {
            // Sizing the media view needs the layout pass, so bind right before the first draw.
            OneShotPreDrawListener.add(this) {
                bindAdContent(nativeAd, lifecycle)
            }
        }
    }

    private fun bindAdContent(nativeAd: NativeAdData, lifecycle: Lifecycle){
        val startTime = System.currentTimeMillis()
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val callToAction = nativeAd.callToAction
        val icon = nativeAd.icon
        val adView = binding.nativeAdView
        // Set views to the NativeAdView.
        adView.callToActionView = binding.actionButton
        adView.headlineView = binding.tvTitle
        adView.advertiserView = binding.tvAdvertiser
        // When the ad has no advertiser, the headline is shown in the advertiser slot as well.
        binding.tvAdvertiser.text = advertiser ?: headline
        binding.tvTitle.text = headline
        binding.actionButton.text = callToAction
        nativeAd.mediaContent?.let { mediaData ->
            binding.mediaView.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                // Video uses the reported aspect ratio; images use their drawable's intrinsic
                // width over height, falling back to the reported ratio when there is no main
                // image.
                val ratio = if (mediaData.hasVideoContent()) {
                    mediaData.aspectRatio
                } else {
                    mediaData.mainImage?.let { image ->
                        image.intrinsicWidth.toFloat() / image.intrinsicHeight.toFloat()
                    } ?: mediaData.aspectRatio
                }
                // Width is the screen width minus 84dp, but never below 120dp; e.g. a 1080px
                // screen at density 3 gives 1080 - 252 = 828px.
                var width = max(dpToPx(120), getScreenWidth() - dpToPx(84))
                var height = (width / ratio).coerceAtLeast(dpToPxFloat(120)).toInt()
                // A tall image is capped to a square of screen width: 828px wide at ratio 0.5
                // gives height 1656, which exceeds 1080, so width becomes 1656 * (1080 / 1656) =
                // 1080 and height 1080.
                if (height > getScreenWidth()) {
                    width = (height * (getScreenWidth() / height.toFloat())).toInt()
                    height = width
                }
                lp.width = width
                lp.height = height
                layoutParams = lp
            }
            adView.mediaView = binding.mediaView
            binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
            binding.mediaView.setMediaContent(nativeAd.mediaContent)
            binding.mediaView.visibility = View.VISIBLE
        } ?: let {
            binding.mediaView.visibility = View.GONE
            adView.mediaView = null
            nativeAd.images.firstOrNull()?.let { imagesData ->
                if (imagesData.drawable != null) {
                    binding.ivImg.setImageDrawable(imagesData.drawable)
                    adView.imageView = binding.ivImg
                    binding.ivImg.visibility = View.VISIBLE
                } else if (imagesData.uri != null) {
                    Glide.with(this)
                        .load(imagesData.uri)
                        .centerCrop()
                        .into(binding.ivImg)
                    adView.imageView = binding.ivImg
                    binding.ivImg.visibility = View.VISIBLE
                } else {
                    binding.ivImg.visibility = View.GONE
                }
            }
        }

        // The icon view is registered only when the ad has an icon; otherwise it just gets the
        // placeholder circle.
        icon?.let {
            adView.iconView = binding.ivIcon
            binding.ivIcon.setImageDrawable(icon.drawable)
        } ?: let {
            binding.ivIcon.setImageResource(pdb.app.base.R.drawable.bg_placeholder_circle)
        }

        binding.tvBody.setTextOrGone(body)
        adView.bodyView = binding.tvBody

        // Called after every asset view is assigned, so the native ad view sees the complete set.
        adView.setNativeAd(nativeAd)

        val cost = System.currentTimeMillis() - startTime
        LogTag.log("PDBAD") {
            "Post Feed bind Ad cost $cost"
        }
    }

    override fun destroy() {
        nativeAd = null
        // Any exception thrown while destroying the native ad view is swallowed.
        runCatching {
            binding.nativeAdView.destroy()
        }
    }
}
