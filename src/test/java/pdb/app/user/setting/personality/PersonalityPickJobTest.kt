package pdb.app.user.setting.personality

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest
import pdb.app.user.databinding.FragmentProfilePickPersonalityBinding

/** Edit profile, flairs: showing the age and the region are switched on the server. */
@RunWith(RobolectricTestRunner::class)
class PersonalityPickJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value?.username?.isNotEmpty() == true }) {

    @Test
    fun theAgeAndRegionSwitchesAreSaved() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PersonalityPickFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val root = fragment.requireView()
        val binding = FragmentProfilePickPersonalityBinding.bind((root as? StateLayout)?.getContentView() ?: root)
        val extra = session.server.store.users[session.userId]!!.extra

        val age = binding.showAgeAction.customView as Switcher
        val ageWasShown = age.isChecked()
        age.performClick()
        session.idleUntil { extra.has("settings") }
        assertEquals(!ageWasShown, extra.getAsJsonObject("settings").get("shown").asBoolean)

        val regionWasShown = binding.regionSwitcher.isChecked()
        binding.regionSwitcher.performClick()
        session.idleUntil { extra.has("region") }
        assertEquals(!regionWasShown, extra.getAsJsonObject("region").get("shown").asBoolean)
    }
}
