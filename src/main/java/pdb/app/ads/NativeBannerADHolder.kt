/*
 * RecyclerView holder that shows a native ad inside its container, or collapses the row to zero
 * height when there is no ad to show. bindWithPayloads checks the item: a live NativeAdItem is
 * shown, and an expired one is hidden. For an expired item, the holder may wait on the view's
 * AdPlaceHolder to re-show a fresh ad while the row is near the visible range. showAd restores the
 * size that hideAd zeroes and lazily creates a DefaultAdView.
 */
package pdb.app.ads

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import unnamed.AdBindListener
import unnamed.AdSettings
import unnamed.Item
import unnamed.Logger
import unnamed.NativeAdDisplay
import unnamed.NativeAdItem
import unnamed.SchedulerHolder
import unnamed.containerToChild
import unnamed.dp

class NativeBannerADHolder(
    private val container: ViewGroup,
    private val hostAdapter: BaseAdapter<*>,
    private val height: Int = 120.dp,
    private val topMargin: Int = 0,
    private val bottomMargin: Int = 0,
    private val adListener: AdBindListener? = null,
) : BaseViewHolder<Item>(container, hostAdapter) {
    /**
     * The container starts at the given height and margins; by default that is 120dp tall with no
     * margins.
     */
    init {
        container.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            height
        ).apply {
            topMargin = this@NativeBannerADHolder.topMargin
            bottomMargin = this@NativeBannerADHolder.bottomMargin
        }
    }

    private var adView: NativeAdDisplay? = null

    override fun onDestroy() {
        super.onDestroy()
        adListener?.onDestroy()
    }

    fun showAd(nativeAd: NativeAd) {
        // A height of zero means hideAd collapsed this row earlier, so the size and margins are
        // put back before showing.
        if (container.height == 0) {
            container.updateLayoutParams<RecyclerView.LayoutParams> {
                height = this@NativeBannerADHolder.height
                topMargin = this@NativeBannerADHolder.topMargin
                bottomMargin = this@NativeBannerADHolder.bottomMargin
            }
        }
        container.isVisible = true
        // A display set through setAdView is reused; if there is none, a DefaultAdView is created
        // once and kept.
        val adView = adView ?: DefaultAdView(context).also { this.adView = it }
        val v = adView as View
        // The view is added only when this container is not already its parent, so rebinding does
        // not add it twice.
        if (v.parent != container) {
            containerToChild(v)
            container.addView(v)
        }
        adView.bind(nativeAd, lifecycle)
    }

    override fun bindWithPayloads(data: Item, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        val before = System.currentTimeMillis()
        if (data !is NativeAdItem) {
            hideAd()
        } else {
            val adItem = data
            // An expired ad is hidden first; any fresh ad from the placeholder is shown later by
            // the observer below.
            if (adItem.adResult().isExpired()) {
                // 广告过期
                hideAd()
                // 尝试有机会再次bind回来
                val adPlaceHolder = adView?.adPlaceHolder
                if (adPlaceHolder != null) {
                    adPlaceHolder.bindTo(context, lifecycle)
                    // The callback returns true when it rebinds and false otherwise. It rebinds
                    // only if this position is within two rows of the visible range: with visible
                    // rows 5..10, the range checked is 3..12, so position 12 rebinds and 13 does
                    // not.
                    adPlaceHolder.observe(lifecycle) {
                        // 如果这个item还在范围内
                        val visibleRange = hostAdapter.getVisibleRange()
                            .let {
                                IntRange(it.first - 2, it.last + 2)
                            }
                        if (position in visibleRange) {
                            adItem.clearAd()
                            adItem.setAdResult(SchedulerHolder(it))
                            adListener?.onAdBound(adItem)
                            Logger.v("PDBAD", "rebind ad by adPlaceHolder $position")
                            showAd(it)
                            true
                        } else {
                            false
                        }
                    }
                }
                if (AdSettings.isDebug()) {
                    AppToast.showSuccessTextToast("Ad is released")
                }
            } else {
                val nativeAd = adItem.adResult().nativeAd
                if (nativeAd != null) {
                    // The ad is cleared from the item before showing, and the listener is notified
                    // after showAd.
                    adItem.clearAd()
                    showAd(nativeAd)
                    adListener?.onAdBound(adItem)
                } else {
                    hideAd()
                }
            }
        }
        val cost = System.currentTimeMillis() - before
        Logger.d("PDBAD") { "bind ad holder cost $cost" }
    }

    fun hideAd() {
        // Zeroing the height and margins makes the hidden row take no space in the list, not just
        // become invisible.
        container.isVisible = false
        container.updateLayoutParams<RecyclerView.LayoutParams> {
            height = 0
            topMargin = 0
            bottomMargin = 0
        }
    }

    /**
     * Passing null drops the current display, and the next showAd then creates a new
     * DefaultAdView.
     */
    fun setAdView(view: NativeAdDisplay?) {
        adView = view
    }
}
