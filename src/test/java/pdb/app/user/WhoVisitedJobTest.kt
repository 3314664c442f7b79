package pdb.app.user

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.common.UserContext
import pdb.app.profilebase.UsersVisitAdapter
import pdb.app.testing.drawToPng
import pdb.app.testing.shownTexts
import pdb.app.testing.runFrames

/**
 * Who visited: the own profile's header counts the visitors and opens their list; a non-subscriber
 * gets the wings sheet instead of a visitor. Ready once the sign-in's own load of the user has
 * landed: answered before a visit, it could land after the profile's and undo its count.
 */
@RunWith(RobolectricTestRunner::class)
class WhoVisitedJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value?.visitStatus != null }) {

    /** Opens the visitors of the own page after u1 visited it; gives the screen, its list and the first row's button. */
    private fun openWithOneVisitor(): Triple<UserVisitStatusListFragment, UsersVisitAdapter, View> {
        session.server.store.visit(session.userId, "u1")
        // Up to resume, not shown: a non-subscriber's rows blur their visitor and a shown blur asks
        // for the next frame on every frame, so the looper would never idle. The list is laid out by hand.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val fragment = UserVisitStatusListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVisitList)
        val adapter = (list.adapter as ConcatAdapter).adapters.filterIsInstance<UsersVisitAdapter>().single()
        session.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            adapter.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null
        }
        val button = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(pdb.app.profilebase.R.id.ivChat)
        return Triple(fragment, adapter, button)
    }

    @Test
    fun theOwnProfileCountsItsVisitorAndOpensWhoVisited() {
        session.server.store.visit(session.userId, "u1")
        // The own profile, not made visible: its blur never lets the main looper settle once drawn.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val profile = UserProfileFragment.newInstance(session.userId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        val visitors = profile.requireView().findViewById<TextView>(R.id.tvVisit)
        session.idleUntil { visitors.text.toString().startsWith("1\n") }
        assertEquals("1\nVisitor", visitors.text.toString().trim())

        visitors.performClick()
        session.idleUntil { host.supportFragmentManager.fragments.any { it is UserVisitStatusListFragment } }
        assertTrue(host.supportFragmentManager.fragments.any { it is UserVisitStatusListFragment })
    }

    @Test
    fun aNonSubscriberSeesTheVisitorsBlurredAndGetsTheWingsSheet() {
        val (fragment, adapter, button) = openWithOneVisitor()
        assertEquals("u1", adapter.getItem(0).user.id)
        // the visitor is listed once: the list shows the model's visitors, its page isn't appended too
        runFrames(1000)
        assertEquals(1, adapter.itemCount)
        assertTrue(adapter.revealMode)

        button.performClick()
        session.idleUntil { fragment.parentFragmentManager.findFragmentByTag("BillingSubscriberFragment") != null }

        assertNotNull(fragment.parentFragmentManager.findFragmentByTag("BillingSubscriberFragment") as? BillingSubscriberFragment)
        assertFalse(session.server.store.isFollowing(session.userId, "u1"))
    }

    @Test
    fun aSubscriberSeesWhoVisitedAndFollowsThemFromTheList() {
        session.server.store.users[session.userId]!!.isPro = true
        // A reload (not a local change) so the sign-in's own load, maybe still on its way, can't undo it.
        UserContext.refreshUser()
        session.idleUntil { UserContext.requireContext.isProUser }
        val (fragment, adapter, button) = openWithOneVisitor()
        assertFalse(adapter.revealMode)

        button.performClick()
        session.idleUntil { session.server.store.isFollowing(session.userId, "u1") }

        assertTrue(session.server.store.isFollowing(session.userId, "u1"))
        assertNull(fragment.parentFragmentManager.findFragmentByTag("BillingSubscriberFragment"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSecondPageOfVisitorsEndsTheListOnce() {
        // A subscriber, whose rows are drawn unblurred.
        session.server.store.users[session.userId]!!.isPro = true
        UserContext.refreshUser()
        session.idleUntil { UserContext.requireContext.isProUser }
        // With u1, 12 visitors: the second page comes while the first is listed.
        (1..11).forEach { session.server.store.visit(session.userId, "v$it") }
        val (fragment, adapter, _) = openWithOneVisitor()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVisitList)
        session.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            adapter.itemCount == 12 && !adapter.hasMoreData()
        }
        // The rows' fade-in, which the detached screen never runs, is ended before they are drawn.
        list.itemAnimator?.endAnimations()
        drawToPng(list, "who-visited-end")

        // The end is told once, by the list's status view (not by the adapter's end footer too).
        assertEquals(1, shownTexts(list, "No more to show"))
    }
}
