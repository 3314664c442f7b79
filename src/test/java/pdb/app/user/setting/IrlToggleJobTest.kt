@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pdb.app.user.setting

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.therouter.router.initedRouteMap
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
import pdb.app.user.appsetting.AppSettingActivity

/**
 * App settings, IRL: the settings show the customize tabs row when the IRL settings let the user
 * change them; its switch turns the IRL stories on at the server and in the user's configs,
 * and the own profile then shows the IRL tab first, hosting the stories page. The switch is tapped
 * once the IRL settings the sign-in loads have arrived: a later answer would turn it back.
 */
@RunWith(RobolectricTestRunner::class)
class IrlToggleJobTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.getConfigsFlow().value.irlSettings != null }) {

    @Test
    fun theSwitchTurnsIrlOn() {
        val activity = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<View>(R.id.settingCustomizeTabs) != null }
        val row = activity.findViewById<View>(R.id.settingCustomizeTabs)
        // The stub holds a new user's IRL settings as changeable.
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val customize = { activity.supportFragmentManager.fragments.filterIsInstance<CustomizeTabsFragment>().firstOrNull() }
        session.idleUntil { customize()?.view != null }
        val fragment = customize()!!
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
