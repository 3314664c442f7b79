/*
 * Checks a user's saved profiles and saved profile lists, through the screens and through the
 * model. The first test seeds saves for the session user in the store and in the typology saves,
 * then shows the profile tab's cards. It clicks the database card and builds UserDatabaseActivity
 * from the intent that click started. rows then reads each pager page's first data adapter once it
 * has rows. The second test saves profiles for another user id and collects loadSavedProfiles to
 * its end, both before and after a sort reset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.user.database

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.therouter.router.initedRouteMap
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.ui.BaseAdapter
import pdb.app.common.UserContext
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.ProfileListsItem
import pdb.app.repo.user.UserPageInfo
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.HomeUserProfileViewModel
import pdb.app.user.UserHobbiesTabFragment
import java.util.concurrent.ConcurrentHashMap

/** The user's database: the profiles and the profile lists a user saved. */
@RunWith(RobolectricTestRunner::class)
class UserDatabaseJobTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.userInfoFlow().value != null }) {

    /** The rows the page of type [page] shows once its first page is in. */
    private fun rows(activity: FragmentActivity, page: Class<out Fragment>): BaseAdapter<*> {
        var shown: BaseAdapter<*>? = null
        session.idleUntil {
            // The page fragments live under UserDatabaseInfoFragment, so that fragment is found
            // first and may be missing on early passes.
            val screen = activity.supportFragmentManager.fragments.firstOrNull { it is UserDatabaseInfoFragment }
            // Only a resumed page of the wanted class counts.
            val list = screen?.childFragmentManager?.fragments?.firstOrNull { page.isInstance(it) && it.isResumed }
                ?.view?.findViewById<RecyclerView>(R.id.rvResults)
            // The first BaseAdapter inside the ConcatAdapter holds the data rows.
            shown = (list?.adapter as? ConcatAdapter)?.adapters?.filterIsInstance<BaseAdapter<*>>()?.firstOrNull()
            (shown?.itemCount ?: 0) > 0
        }
        // Throws if no adapter was seen before the idle loop ended.
        return requireNotNull(shown)
    }

    @Test
    fun theProfilesDatabaseCardOpensTheSavedProfilesThenTheSavedLists() {
        val store = session.server.store
        // The user saves p1 and p3 but not p2, so the profiles page should show exactly p1 and p3.
        store.profiles["p1"]!!.savedBy.add(session.userId)
        store.profiles["p3"]!!.savedBy.add(session.userId)
        // Saved lists are kept per user as a concurrent set, and getOrPut creates the set if the
        // user has none.
        session.server.typology.savedLists.getOrPut(session.userId) { ConcurrentHashMap.newKeySet() }.add("s2")

        // The profile tab's cards: the database card shows once the user saved something.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = UserHobbiesTabFragment.newInstance(session.userId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The model comes from the host activity's scope and init gets the user id; the test
        // expects the tab's cards to come from this model.
        ViewModelProvider(host)[HomeUserProfileViewModel::class.java].init(session.userId)
        val cards = tab.requireView().findViewById<RecyclerView>(R.id.rvCards)
        // Gives the adapter position of the card whose type is database, or null while that card
        // is not in.
        val database = { (0 until (cards.adapter?.itemCount ?: 0)).firstOrNull { ((cards.adapter as BaseAdapter<*>).getItem(it) as UserPageInfo).type() == "database" } }
        // Waits until that card has a bound view holder and the user info has data, so the click
        // is handled with the user known.
        session.idleUntil {
            database()?.let { cards.findViewHolderForAdapterPosition(it) } != null &&
                ViewModelProvider(host)[HomeUserProfileViewModel::class.java].userInfo.value.data != null
        }
        cards.findViewHolderForAdapterPosition(database()!!)!!.itemView.performClick()

        // The click starts an activity on the application, and that intent is reused to build the
        // database screen.
        val intent = requireNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(UserDatabaseActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(UserDatabaseActivity::class.java, intent).setup().get()

        val profiles = rows(activity, UserDatabaseInfoFragment.ProfilePager::class.java)
        assertEquals(listOf("p1", "p3"), (0 until profiles.itemCount).map { (profiles.getItem(it) as ProfileCard).id() })

        // Pager page 1 holds the saved profile lists.
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val lists = rows(activity, UserDatabaseInfoFragment.ProfileListPage::class.java)
        assertEquals(listOf("s2"), (0 until lists.itemCount).map { (lists.getItem(it) as ProfileListsItem).id() })
    }

    @Test
    fun anotherUsersDatabaseShowsEveryProfileSavedAndAnotherSortStartsOver() {
        val store = session.server.store
        // alice saved all three profiles and bob also saved p3, so p3 has the most saves.
        listOf("p1", "p2", "p3").forEach { store.profiles[it]!!.savedBy.add("alice") }
        store.profiles["p3"]!!.savedBy.add("bob")
        val model = UserDatabaseInfoViewModel()
        runBlocking { model.loadSavedProfiles("alice").toList() }
        assertEquals(listOf("p1", "p2", "p3"), model.profilesFlow.value.map { it.id() })
        // The viewer saved none of them, yet each shows as saved: they are the owner's saved profiles.
        assertTrue(model.profilesFlow.value.all { it.isSavedByMe() })

        // The most_saved reset starts over from the first page, so the list holds three profiles
        // with p3 first, not six, and the total stays 3.
        model.reset("most_saved")
        runBlocking { model.loadSavedProfiles("alice").toList() }

        assertEquals("p3", model.profilesFlow.value.first().id())
        assertEquals(3, model.profilesFlow.value.size)
        assertEquals(3, model.profilesTotalFlow.value)
    }
}
