package pdb.app.user.setting

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.Switcher
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.SignedInTest
import pdb.app.user.UserIRLTabFragment
import pdb.app.user.UserProfileFragment

/**
 * App settings, IRL: the switch turns the IRL stories on at the server and in the user's configs,
 * and the own profile then shows the IRL tab first, hosting the stories page.
 */
@RunWith(RobolectricTestRunner::class)
class IrlToggleJobTest : SignedInTest() {

    @Test
    fun theSwitchTurnsIrlOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CustomizeTabsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val switcher = fragment.requireView().findViewById<Switcher>(R.id.switchStatus)

        switcher.performClick()
        session.idleUntil { session.server.store.irl(session.userId).get("enable").asBoolean }

        assertTrue(session.server.store.irl(session.userId).get("enable").asBoolean)
        session.idleUntil { UserContext.requireContext.getConfigsFlow().value.irlSettings?.enable == true }
        assertEquals(true, switcher.isChecked())

        // The profile is not made visible: its blur never lets the main looper settle once drawn.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val profile = UserProfileFragment.newInstance(session.userId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        val tabs = profile.requireView().findViewById<TabLayout>(R.id.tabLayout)
        session.idleUntil { tabs.tabCount == 3 }
        val titles = listOf(pdb.app.wording.R.string.irl_tab, pdb.app.wording.R.string.common_Moments, pdb.app.wording.R.string.hobbies)
        assertEquals(titles.map { activity.getString(it) }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = profile.requireView().findViewById<ViewPager2>(R.id.userTabPager).adapter as FragmentStateAdapter
        assertTrue(pages.createFragment(0) is UserIRLTabFragment)
    }
}
