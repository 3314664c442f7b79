/*
 * Checks that routing the membership deep link shows BillingSubscriberFragment on the card its
 * path number names. It waits for the router's map, routes the link from a bare activity and
 * flushes the fragment transaction. It then reads the sheet's index argument and its pager's
 * current card. The suppression lets the test read initedRouteMap.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.billing

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.router.Router

/** The membership deep link opens the Wings sheet through the route /billing/getMyWings. */
@RunWith(RobolectricTestRunner::class)
class MembershipLinkTest {

    @Test
    fun theMembershipLinkOpensTheSheetOnTheCardItNames() {
        pumpUntil { initedRouteMap }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        assertTrue(Router.tryRoute("pdb://app/membership/4"))
        // Runs any fragment transaction the route left pending, so the tag lookup below can find
        // the sheet.
        activity.supportFragmentManager.executePendingTransactions()

        val sheet = activity.supportFragmentManager.findFragmentByTag("BillingSubscriberFragment") as BillingSubscriberFragment
        assertEquals(4, sheet.requireArguments().getInt("index"))
        val pager = sheet.requireView().findViewById<ViewPager2>(R.id.wingsPager)
        assertEquals(NoADWing(), (pager.adapter as WingsAdapter).getItem(pager.currentItem))
    }
}
