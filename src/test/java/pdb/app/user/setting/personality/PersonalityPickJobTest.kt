package pdb.app.user.setting.personality

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.ColOptionSelectSheet
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest
import pdb.app.user.setting.UserProfileSettingActivity
import pdb.app.user.databinding.FragmentProfilePickPersonalityBinding

/** Edit profile, flairs: a picked type is saved for its system, a picked pronoun as its words; showing the age and the region are switched on the server. */
@RunWith(RobolectricTestRunner::class)
class PersonalityPickJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value?.username?.isNotEmpty() == true }) {

    /** The flairs page over edit profile (its type sheet needs the app's own activity around it). */
    private fun open(): Pair<PersonalityPickFragment, FragmentProfilePickPersonalityBinding> {
        val activity = Robolectric.buildActivity(UserProfileSettingActivity::class.java).setup().get()
        val fragment = PersonalityPickFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val root = fragment.requireView()
        return fragment to FragmentProfilePickPersonalityBinding.bind((root as? StateLayout)?.getContentView() ?: root)
    }

    /** The option sheet that a row's tap opened over [fragment], and its list. */
    private fun shownSheet(fragment: PersonalityPickFragment): Pair<ColOptionSelectSheet, RecyclerView> {
        session.idleUntil { fragment.childFragmentManager.findFragmentByTag("ColOptionSelectSheet")?.view != null }
        val sheet = fragment.childFragmentManager.findFragmentByTag("ColOptionSelectSheet") as ColOptionSelectSheet
        return sheet to sheet.requireView().findViewById(pdb.app.base.R.id.rvOptions)
    }

    @Test
    fun aPickedTypeIsSavedForItsSystem() {
        val (fragment, binding) = open()
        session.idleUntil { binding.rvOptions.getOptions().isNotEmpty() }

        // Tapping the Four Letter row opens its types; ENTP is tapped there.
        val fourLetter = binding.rvOptions.getOptions().first { it.id() == "1" }
        binding.rvOptions.onOptionClick!!(fourLetter, binding.rvOptions.getOptions().indexOf(fourLetter))
        val (sheet, types) = shownSheet(fragment)
        sheet.onItemClick(types.adapter as BaseAdapter<*>, types, fourLetter.subOptions()!!.indexOfFirst { it.name() == "ENTP" })
        val saved = "/api/v2/users/${session.userId}/personalities"
        session.idleUntil { session.server.store.generic.containsKey(saved) }

        val body = session.server.store.generic[saved]!!.asJsonObject
        assertEquals("1", body.get("systemID").asString)
        assertEquals("1-ENTP", body.get("personalityID").asString)
        assertTrue(session.server.requests.none { it.endsWith("/pronouns") })
    }

    @Test
    fun aPickedPronounIsSavedAsItsWordsAndPickedAgain() {
        val (fragment, binding) = open()
        val extra = session.server.store.users[session.userId]!!.extra

        // Tapping the Pronouns row opens its choices; the first one is picked and the sheet closed.
        val pronouns = binding.rvPronounOptions.getOptions().first()
        binding.rvPronounOptions.onOptionClick!!(pronouns, 0)
        val (sheet, choices) = shownSheet(fragment)
        sheet.onItemClick(choices.adapter as BaseAdapter<*>, choices, 0)
        sheet.dismiss()
        session.idleUntil { extra.has("genderStatus") }
        assertEquals(listOf("He/Him"), extra.getAsJsonObject("genderStatus").getAsJsonArray("pronouns").map { it.asString })

        // The save's answer is the user's gender status: the page shows it picked again.
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.genderStatus?.pronouns?.isNotEmpty() == true }
        val (_, again) = open()
        assertEquals(listOf("He/Him"), again.rvPronounOptions.getOptions().first().pickedOption()!!.map { it.name() })
    }

    @Test
    fun twoPronounsArePickedInOneOpenSheet() {
        val (fragment, binding) = open()
        val extra = session.server.store.users[session.userId]!!.extra

        // Pronouns take up to two: the sheet stays open after the first tap.
        val pronouns = binding.rvPronounOptions.getOptions().first()
        binding.rvPronounOptions.onOptionClick!!(pronouns, 0)
        val (sheet, choices) = shownSheet(fragment)
        sheet.onItemClick(choices.adapter as BaseAdapter<*>, choices, 0)
        sheet.onItemClick(choices.adapter as BaseAdapter<*>, choices, 1)
        sheet.dismiss()
        session.idleUntil { extra.has("genderStatus") }
        val picked = pronouns.subOptions()!!.take(2).map { it.name() }
        assertEquals(picked, extra.getAsJsonObject("genderStatus").getAsJsonArray("pronouns").map { it.asString })
    }

    @Test
    fun theAgeAndRegionSwitchesAreSaved() {
        val (_, binding) = open()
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
