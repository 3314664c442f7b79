/*
 * Shows one native ad in a profile-style row. The constructor inflates the layout and styles the
 * call-to-action text. bind stores the ad and defers filling the views to the next pre-draw, and
 * destroy releases the ad. bindAdContent registers each asset view with the NativeAdView and fills
 * it, using a rating bar, a store name or an advertiser for the subtitle line, and attaches the ad
 * only after all views are registered.
 */
package pdb.app.profilebase

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import pdb.app.profilebase.databinding.ItemProfileAdBinding
import unnamed.AdPlaceHolder
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.NativeAdDisplay
import unnamed.roundCorners
import unnamed.setTextOrGone

class ProfileAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NativeAdDisplay {
    private val binding: ItemProfileAdBinding

    override var adPlaceHolder: AdPlaceHolder? = null

    /**
     * The action text auto-sizes uniformly from 8sp to 12sp in 1sp steps, so longer calls to
     * action shrink instead of overflowing the rounded button.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.item_profile_ad, this, true)
        binding = ItemProfileAdBinding.bind(this)
        binding.actionText.roundCorners(14)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.actionText, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP
        )
    }

    private var nativeAd: NativeAd? = null


    /**
     * Clearing the stored ad means a later bind of the same ad is not skipped; any exception from
     * the NativeAdView's destroy is swallowed.
     */
    override fun destroy() {
        nativeAd = null
        runCatching {
            binding.nativeAdView.destroy()
        }
    }

    /**
     * Binding the same ad again does nothing. If two different ads are bound before a draw, both
     * deferred bindings run at that pre-draw in call order, so the last ad's content is what
     * stays.
     */
    override fun bind(nativeAd: NativeAd, lifecycle: Lifecycle) {
        if (this.nativeAd == nativeAd) return
        //延迟到绘制前再绑定内容
        this.nativeAd = nativeAd
        doOnPreDraw {
            bindAdContent(nativeAd, lifecycle)
        }
    }

    /**
     * Example: a non-empty store with a null advertiser counts as a store ad, while a non-empty
     * advertiser never does, whatever the store.
     */
    fun isStoreAd(nativeAd: NativeAd): Boolean {
        return !TextUtils.isEmpty(nativeAd.store) && TextUtils.isEmpty(nativeAd.advertiser)
    }

    private fun bindAdContent(nativeAd: NativeAd, lifecycle: Lifecycle) {
        val starRating = nativeAd.starRating
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val cta = nativeAd.callToAction
        val icon = nativeAd.icon

        // Stays empty when the ad is neither a store ad nor has an advertiser, and in that case no
        // store or advertiser view is registered.
        var showSubtitle = ""
        binding.nativeAdView.apply {
            callToActionView = binding.actionText
            headlineView = binding.tvTitle
            binding.tvDesc.visibility = VISIBLE
            if (isStoreAd(nativeAd)) {
                storeView = binding.tvDesc
                showSubtitle = store!!
            } else if (!TextUtils.isEmpty(advertiser)) {
                advertiserView = binding.tvDesc
                showSubtitle = advertiser!!
            }

            binding.tvTitle.text = headline
            binding.actionText.text = cta

            // A positive star rating replaces the subtitle line with the rating bar; a zero or
            // null rating shows the subtitle line instead.
            if (starRating != null && starRating > 0.0) {
                binding.tvDesc.visibility = GONE
                binding.ratingBar.visibility = VISIBLE
                binding.ratingBar.rating = starRating.toFloat()
                starRatingView = binding.ratingBar
            } else {
                binding.tvDesc.setTextOrGone(showSubtitle)
                binding.ratingBar.visibility = GONE
            }


            // Without an icon, the cover gets a circular placeholder and is not registered as the
            // icon view.
            if (icon != null) {
                iconView = binding.ivCover
                binding.ivCover.setImageDrawable(icon.drawable)
            } else {
                binding.ivCover.setImageResource(pdb.app.base.R.drawable.bg_placeholder_circle)
            }

            binding.tvBody.setTextOrGone(body)
            bodyView = binding.tvBody
            // Called last, after every asset view is registered, since the native ad view links
            // its assets to the views set at that point.
            setNativeAd(nativeAd)
        }
    }
}
