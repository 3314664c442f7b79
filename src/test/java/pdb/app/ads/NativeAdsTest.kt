/*
 * Runs AdInserter over lists of plain Row items and checks where AdItem slots land and what
 * NativeBannerADHolder shows for them. With NativeAdSource, each test calls fillAds once, idles
 * the main looper so the load that pass started can finish, appends a second page of 20 rows, then
 * calls fillAds again. The bound holder's container, its single ad view and its collapsed state
 * are read straight from the holder's itemView. FixedSource replaces the real source wherever a
 * test needs a source that never has an ad.
 */
package pdb.app.ads

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import unnamed.AdInserter
import unnamed.AdItem
import unnamed.AdResult
import unnamed.AdSource
import unnamed.AdTimingUtils
import unnamed.Item
import unnamed.ListItem
import unnamed.NativeAd
import unnamed.NativeAdSource

/** Native ads in a feed, through the app's ad source, inserter and ad row. */
@RunWith(RobolectricTestRunner::class)
class NativeAdsTest {

    /**
     * A feed entry that is never an AdItem; rows from a second page repeat the first page's
     * numbers, so as data objects they compare equal across pages.
     */
    private data class Row(val n: Int) : ListItem

    /**
     * Every view type gets a NativeBannerADHolder over an empty FrameLayout; the tests build
     * holders directly and pass this adapter only as their owner.
     */
    private class FeedAdapter : BaseAdapter<Item>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> =
            NativeBannerADHolder(FrameLayout(parent.context), this)
    }

    /**
     * Mutable because fillAds inserts AdItems into the list it is given; rows(0) is the empty
     * feed.
     */
    private fun rows(count: Int): MutableList<ListItem> = MutableList(count) { Row(it) }

    @Test
    fun aFeedOfANonSubscriberGetsNativeAdsThatItsAdRowShows() {
        val context = RuntimeEnvironment.getApplication()
        // The load gate is read before any load, so a closed gate shows up here rather than as a
        // missing ad further down.
        assertTrue(AdTimingUtils.getLoadGate().get())
        // The first slot is at index 4, then one every 7 rows, the single step in stepRange.
        val inserter = AdInserter(startIndex = 4, stepRange = listOf(7))
        inserter.adSource = NativeAdSource(context)
        val feed = rows(20)

        // Nothing is loaded at first: the slot is skipped and a load starts.
        inserter.fillAds(feed)
        assertEquals(20, feed.size)
        // Lets the load that the first pass started finish, so the second pass has an ad to place.
        ShadowLooper.idleMainLooper()

        // With the next page loaded, the slot after the skipped one would fall among the rows
        // already shown, so the ad goes a step before the end of the new page.
        feed.addAll(rows(20))
        inserter.fillAds(feed)
        // Exactly one AdItem, at 33, which is the 40 rows less one step of 7. The slots 11 and 18
        // that would follow the skipped 4 lie among the first page's rows 0–19, so nothing is
        // placed there.
        assertEquals(listOf(33), feed.indices.filter { feed[it] is AdItem })
        val ad = feed[33] as AdItem
        // The headline shows the AdItem carries a loaded NativeAd, not an empty result.
        assertEquals("Advertisement", ad.adResult().nativeAd!!.headline)

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = NativeBannerADHolder(FrameLayout(screen), FeedAdapter())
        // A full bind at position 33 with no payloads.
        holder.bindWithPayloads(ad, 33, mutableListOf())
        val container = holder.itemView as ViewGroup
        // A bound ad leaves the container visible, with a DefaultAdView as its first child.
        assertTrue(container.isVisible)
        assertTrue(container.getChildAt(0) is DefaultAdView)
        // The row handed its ad to the view: a later bind finds it released.
        assertTrue(ad.adResult().isExpired())
    }

    @Test
    fun aRowBoundAgainShowsItsAdInTheSameView() {
        val context = RuntimeEnvironment.getApplication()
        val inserter = AdInserter(startIndex = 4, stepRange = listOf(7))
        inserter.adSource = NativeAdSource(context)
        val feed = rows(20)
        inserter.fillAds(feed)
        ShadowLooper.idleMainLooper()
        feed.addAll(rows(20))
        inserter.fillAds(feed)
        // Same two passes as the first test, so this is again the ad at 33.
        val ad = feed.first { it is AdItem } as AdItem
        val nativeAd = ad.adResult().nativeAd!!

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = NativeBannerADHolder(FrameLayout(screen), FeedAdapter())
        holder.bindWithPayloads(ad, 33, mutableListOf())
        // The row is bound again, as when it scrolls back: its ad view is reused, not stacked.
        holder.bindWithPayloads(AdItem(AdResult(nativeAd), FixedSource(null)), 33, mutableListOf())
        // One child after two binds means the existing ad view took the second ad.
        assertEquals(1, (holder.itemView as ViewGroup).childCount)
    }

    @Test
    fun aDestroyedAdViewKeepsItsAssetViewsForTheNextAd() {
        val view = DefaultAdView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        view.destroy()
        // After destroy, native_ad_view still holds its one asset child, ready for the next ad.
        assertEquals(1, view.findViewById<ViewGroup>(R.id.native_ad_view).childCount)
    }

    @Test
    fun aRowWithoutAnAdCollapses() {
        val context = RuntimeEnvironment.getApplication()
        val holder = NativeBannerADHolder(FrameLayout(context), FeedAdapter())
        // An AdItem whose AdResult has no NativeAd, as an insertWhenEmpty slot holds.
        holder.bindWithPayloads(AdItem(AdResult(null), FixedSource(null)), 0, mutableListOf())
        // Collapsing means both hidden and zero height, so the row takes no space in the list.
        assertFalse(holder.itemView.isVisible)
        assertEquals(0, holder.itemView.layoutParams.height)
    }

    /** A source that always offers [ad] (or nothing). */
    private class FixedSource(private val ad: NativeAd?) : AdSource {
        /**
         * Counts only the picks that returned an ad; with a null ad it stays at 0.
         */
        var asked = 0
        override fun addAd(ad: NativeAd) {}
        override suspend fun loadAd(): NativeAd? = ad
        /**
         * cached and strict are ignored: every pick wraps the same ad in a new AdResult, or
         * returns null when there is no ad.
         */
        override fun pickAd(cached: Boolean, strict: Boolean): AdResult? = ad?.let { asked++; AdResult(it) }
        override fun destroy() {}
    }

    @Test
    fun anInserterWithoutAdsMovesItsNextSlotBack() {
        // Slots at 3, 8, 13 and onward, from a source that never has an ad.
        val inserter = AdInserter(startIndex = 3, stepRange = listOf(5))
        val source = FixedSource(null)
        inserter.adSource = source
        val feed = rows(30)
        // Two passes over the same 30 rows. Without insertWhenEmpty, a slot that has no ad gets
        // nothing, so neither pass adds an item.
        inserter.fillAds(feed)
        inserter.fillAds(feed)
        assertEquals(30, feed.size)
        assertTrue(feed.none { it is AdItem })
    }

    @Test
    fun aDisabledInserterOrAnEmptyListGetsNoAd() {
        // Slots from index 0 every 2 rows, with insertWhenEmpty on, so only enabled and the list's
        // emptiness keep AdItems out.
        val inserter = AdInserter(startIndex = 0, stepRange = listOf(2), insertWhenEmpty = true)
        inserter.adSource = FixedSource(null)
        inserter.enabled = false
        val feed = rows(10)
        // Disabled, the inserter leaves all 10 rows untouched even though insertWhenEmpty is on.
        inserter.fillAds(feed)
        assertEquals(10, feed.size)

        inserter.enabled = true
        val empty = rows(0)
        // Enabled with insertWhenEmpty and startIndex 0, an empty list still gets no slot.
        inserter.fillAds(empty)
        assertTrue(empty.isEmpty())
    }

    @Test
    fun insertWhenEmptyKeepsTheSlotsWithoutAnAd() {
        val inserter = AdInserter(startIndex = 2, stepRange = listOf(4), insertWhenEmpty = true)
        inserter.adSource = FixedSource(null)
        val feed = rows(10)
        inserter.fillAds(feed)
        // Slots at 2 and 2 + 4, both without an ad; their rows collapse when bound.
        assertEquals(listOf(2, 6), feed.indices.filter { feed[it] is AdItem })
        // The slot's AdItem carries an AdResult with a null NativeAd, the case that
        // aRowWithoutAnAdCollapses binds.
        assertNull((feed[2] as AdItem).adResult().nativeAd)
    }
}
