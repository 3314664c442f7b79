/*
 * Puts a native ad into a RecyclerView feed on a BaseActivity screen. It places the ad with
 * AdInserter's two passes, around an idle of the main looper, then binds the ad row through
 * FeedsAdapter's ad view type. Tapping the row's ivCatIcon must open BillingSubscriberFragment
 * with its pager on the NoADWing card. pumpUntil then waits for the sheet's view model to load
 * before the subscription and ad flags are read. PlayBillingService is reset after each test so
 * the next one starts from a fresh store.
 */
package pdb.app.ads

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.PlayBillingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.base.ui.BaseActivity
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.NoADWing
import pdb.app.billing.WingsAdapter
import pdb.app.billing.pumpUntil
import pdb.app.profilebase.FeedsAdapter
import pdb.app.profilebase.post.PostFeedAdView
import unnamed.AdInserter
import unnamed.AdItem
import unnamed.AdTimingUtils
import unnamed.ListItem
import unnamed.LoadState
import unnamed.NativeAdSource
import unnamed.SubscriptionManager

/** A non-subscriber taps the remove-ads button of a feed's ad row: the Wings sheet opens on the ad-free card. */
@RunWith(RobolectricTestRunner::class)
class RemoveAdsPromptTest {

    /**
     * A bare BaseActivity subclass, built as the screen that holds the feed and the sheet.
     */
    class FeedScreen : BaseActivity()

    private data class Row(val n: Int) : ListItem

    @After
    fun tearDown() = PlayBillingService.reset()

    @Test
    fun theRemoveAdsButtonOfAFeedAdOpensTheWingsSheetOnTheAdFreeCard() {
        val screen = Robolectric.buildActivity(FeedScreen::class.java).setup().get()
        val list = RecyclerView(screen)
        screen.setContentView(list)
        val adapter = FeedsAdapter()
        list.adapter = adapter

        // An ad for the feed, as the feed's inserter places it.
        val inserter = AdInserter(startIndex = 4, stepRange = listOf(7))
        inserter.adSource = NativeAdSource(screen)
        val feed = MutableList<ListItem>(20) { Row(it) }
        // The first pass over 20 rows only starts a load; idling lets it finish, and the second
        // pass over 40 rows places the ad.
        inserter.fillAds(feed)
        ShadowLooper.idleMainLooper()
        feed.addAll(List(20) { Row(it) })
        inserter.fillAds(feed)
        val ad = feed.first { it is AdItem } as AdItem

        // Created through the adapter's ad view type, so the holder carries FeedsAdapter's
        // PostFeedAdView rather than a DefaultAdView.
        val holder = adapter.onCreateViewHolder(list, FeedsAdapter.AD_VIEW_TYPE) as NativeBannerADHolder
        holder.bindWithPayloads(ad, feed.indexOf(ad), mutableListOf())
        val adView = (holder.itemView as ViewGroup).getChildAt(0) as PostFeedAdView

        adView.binding.ivCatIcon.performClick()
        // Runs the pending fragment transaction so the sheet is added before it is looked up by
        // tag.
        screen.supportFragmentManager.executePendingTransactions()
        val sheet = screen.supportFragmentManager.findFragmentByTag("BillingSubscriberFragment") as BillingSubscriberFragment
        val pager = sheet.requireView().findViewById<ViewPager2>(pdb.app.billing.R.id.wingsPager)
        // The pager's current item must equal NoADWing(), the ad-free card.
        assertEquals(NoADWing(), (pager.adapter as WingsAdapter).getItem(pager.currentItem))
        // The sheet's load reaches SUCCESS only once the main looper has run the store's answers,
        // which pumpUntil keeps doing.
        pumpUntil { sheet.viewModel.state.value.state == LoadState.SUCCESS }

        // The store stand-in answers unpaid: no subscription, ads stay on.
        assertFalse(SubscriptionManager.isSubscribed())
        assertTrue(AdTimingUtils.isAdEnabled())
    }
}
