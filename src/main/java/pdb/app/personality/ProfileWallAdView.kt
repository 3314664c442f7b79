/*
 * Shows one Google native ad inside a rounded profile-wall card, implementing NativeAdContainer so
 * callers can bind and destroy it. bind only records the ad and defers the real work to the next
 * pre-draw pass, where bindNativeAd fills the headline, description or rating, icon, body and
 * button, then registers those views and the ad with the NativeAdView. currentAd is shared by bind
 * and destroy: it blocks rebinding the same ad and is reset on destroy.
 */
package pdb.app.personality

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import pdb.app.personality.databinding.ItemProfileWallAdBinding
import unnamed.AdPlaceHolder
import unnamed.ColorUtils
import unnamed.LogTag
import unnamed.NativeAdDisplay as NativeAdContainer

class ProfileWallAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr), NativeAdContainer {

    private val binding: ItemProfileWallAdBinding
    /**
     * Last ad passed to bind, compared by equality to skip repeat binds; destroy sets it back to
     * null so the same ad can be bound again.
     */
    private var currentAd: NativeAd? = null
    override var adPlaceHolder: AdPlaceHolder? = null

    init {
        // attachToRoot is true, so the inflated children become children of this view and the
        // binding can be built from this.
        LayoutInflater.from(context).inflate(R.layout.item_profile_wall_ad, this, true)
        binding = ItemProfileWallAdBinding.bind(this)

        ColorUtils.clipCorners(binding.contentRoot, 12)
        ColorUtils.applyPressEffect(binding.actionToCall)
    }

    override fun bind(nativeAd: NativeAd, lifecycle: Lifecycle) {
        if (currentAd == nativeAd) return
        currentAd = nativeAd

        // The fill runs once, the next time the view tree is about to draw, so views are populated
        // only after this view is attached and drawing.
        OneShotPreDrawListener.add(this) {
            bindNativeAd(nativeAd, lifecycle)
        }
    }

    private fun bindNativeAd(nativeAd: NativeAd, lifecycle: Lifecycle) {
        val startAt = System.currentTimeMillis()
        val bodyContent: String
        val headline = nativeAd.headline
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val rating = nativeAd.starRating
        val body = nativeAd.body
        val callToAction = nativeAd.callToAction
        val icon = nativeAd.icon

        with(binding.nativeAdView) {
            // Set the call-to-action view.
            setCallToActionView(binding.actionToCall)

            // Set the headline view.
            setHeadlineView(binding.tvTitle)

            // Made visible up front; the rating branch below may hide it again.
            binding.tvDesc.visibility = View.VISIBLE
            // The store name fills the description only when there is no advertiser. isStoreAd has
            // already checked that the store is non-empty.
            if (isStoreAd(nativeAd)) {
                setStoreView(binding.tvDesc)
                bodyContent = store!!
            } else if (!advertiser.isNullOrEmpty()) {
                setAdvertiserView(binding.tvDesc)
                bodyContent = advertiser
            } else {
                bodyContent = ""
            }

            // Set the headline view.
            binding.tvTitle.text = headline

            // Set the call-to-action view.
            binding.actionToCall.text = callToAction

            // Set the rating view, or change the description view.
            if (rating != null && rating > 0) {
                binding.tvDesc.visibility = View.GONE
                binding.ratingBar.visibility = View.VISIBLE
                binding.ratingBar.rating = rating.toFloat()
                setStarRatingView(binding.ratingBar)
            } else {
                binding.tvDesc.text = bodyContent
                binding.tvDesc.visibility = View.VISIBLE
                binding.ratingBar.visibility = View.GONE
            }

            // Set the icon view.
            if (icon != null) {
                setIconView(binding.ivMain)
                binding.ivMain.setImageDrawable(icon.drawable)
            } else {
                // With no icon, no icon view is registered and only the placeholder circle is
                // shown.
                binding.ivMain.setImageResource(pdb.app.base.R.drawable.bg_placeholder_circle)
            }

            // Set the body view.
            ColorUtils.setTextOrGone(binding.tvBody, body)

            // Set the bodyview
            setBodyView(binding.tvBody)

            // Bind Native
            setNativeAd(nativeAd)
        }

        // Wall-clock milliseconds spent filling the views, written to the log under the PDBAD tag.
        val bindCost = System.currentTimeMillis() - startAt
        LogTag.log("PDBAD") { "profile wall ad bind cost $bindCost" }
    }

    /**
     * True only when store is non-empty and advertiser is null or empty; for example, store "X"
     * with advertiser "" gives true, but any advertiser gives false.
     */
    fun isStoreAd(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    /**
     * Clears currentAd first, then destroys the NativeAdView, ignoring any Throwable it raises.
     */
    override fun destroy() {
        currentAd = null
        try {
            binding.nativeAdView.destroy()
        } catch (_: Throwable) {
        }
    }
}
