package pdb.app.user

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.common.UserContext
import pdb.app.profilebase.UsersVisitAdapter

/** Who visited: the visitors of the own page are listed; a non-subscriber gets the wings sheet instead of a visitor. */
@RunWith(RobolectricTestRunner::class)
class WhoVisitedJobTest {

    private lateinit var session: SignedIn

    @Before
    fun setUp() {
        session = SignedIn()
        session.idleUntil { UserContext.requireContext.userInfoFlow().value != null }
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun aNonSubscriberSeesTheVisitorsBlurredAndGetsTheWingsSheet() {
        session.server.store.visit(session.userId, "u1")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UserVisitStatusListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVisitList)
        val adapter = (list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters
            .filterIsInstance<UsersVisitAdapter>().single()
        session.idleUntil { adapter.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("u1", adapter.getItem(0).user.id)
        assertEquals(true, adapter.revealMode)

        list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(pdb.app.profilebase.R.id.ivChat).performClick()
        session.idleUntil { fragment.parentFragmentManager.findFragmentByTag("BillingSubscriberFragment") != null }

        assertNotNull(fragment.parentFragmentManager.findFragmentByTag("BillingSubscriberFragment") as? BillingSubscriberFragment)
    }
}
