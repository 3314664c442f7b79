package pdb.app.billing

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayBillingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pdb.app.testing.drawToPng
import unnamed.AdTimingUtils
import unnamed.LoadState
import unnamed.SubscriptionManager

/** The Wings sheet against the Play Billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class WingsSheetTest {

    @After
    fun tearDown() = PlayBillingService.reset()

    /** The page the sheet opened on, read before its cards start turning (every 3 s). */
    private var firstPage: WingType? = null

    private fun openSheet(wing: WingType?): BillingSubscriberFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BillingSubscriberFragment.show(activity.supportFragmentManager, wing)
        activity.supportFragmentManager.executePendingTransactions()
        val sheet = activity.supportFragmentManager.findFragmentByTag("BillingSubscriberFragment") as BillingSubscriberFragment
        val pager = sheet.requireView().findViewById<ViewPager2>(R.id.wingsPager)
        // Read before pumpUntil first runs the main looper.
        firstPage = (pager.adapter as WingsAdapter).getItem(pager.currentItem)
        pumpUntil { sheet.viewModel.state.value.state == LoadState.SUCCESS }
        return sheet
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsTheBenefitCardsAndThePlansOfTheStore() {
        val sheet = openSheet(NoADWing())
        val root = sheet.requireView()

        val pager = root.findViewById<ViewPager2>(R.id.wingsPager)
        assertEquals(8, pager.adapter!!.itemCount)
        // The remove-ads prompt opens the sheet on the ad-free card.
        assertEquals(NoADWing(), firstPage)

        // One plan per month count, sorted; the second one is picked.
        val plans = root.findViewById<RecyclerView>(R.id.rvPlans).adapter as BillingSubscriberFragment.PlansAdapter
        assertEquals(listOf(1, 3, 12), (0 until plans.itemCount).map { plans.getItem(it).months })
        assertEquals(3, sheet.getSelectedPlan()!!.months)
        assertEquals("$24.99", sheet.getSelectedPlan()!!.price)

        // The yearly plan, tapped, tells its free trial in words.
        val rows = root.findViewById<RecyclerView>(R.id.rvPlans)
        // Rows get view holders only once the list has laid out; until then the lookup returns
        // null.
        pumpUntil { rows.findViewHolderForAdapterPosition(2) != null }
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // pumpFor runs the work the click posted without moving the looper clock.
        pumpFor(200)
        assertEquals(12, sheet.getSelectedPlan()!!.months)
        val trial = root.findViewById<TextView>(R.id.tvFreeDays)
        root.scrollTo(0, trial.top)
        // Scrolled first so the trial text lies inside the snapshot written as wings-sheet-trial.
        drawToPng(sheet.dialog!!.window!!.decorView, "wings-sheet-trial")
        assertEquals("Try it: 3 days free, then billed each period", trial.text.toString())
    }

    @Test
    fun buyingAPlanEndsUnpaidAndTheGatesStayShut() {
        val asked = ArrayList<String>()
        PlayBillingService.purchaseAnswer = PlayBillingService.PurchaseAnswer { details, offerToken, _ ->
            asked += "${details.productId} $offerToken"
            PlayBillingService.UNPAID.purchase(details, offerToken, null)
        }
        val sheet = openSheet(null)

        sheet.requireView().findViewById<View>(R.id.tvContinue).performClick()
        pumpUntil { asked.isNotEmpty() }
        pumpFor(200)

        // With no card named, the default 3-month plan is bought, so exactly one request names the
        // quarterly offer token.
        assertEquals(listOf("wings_pdb offer-token-quarterly"), asked)
        assertTrue(PlayBillingService.purchases(BillingClient.ProductType.SUBS).isEmpty())
        assertFalse(SubscriptionManager.isSubscribed())
        assertTrue(AdTimingUtils.isAdEnabled())
    }
}
