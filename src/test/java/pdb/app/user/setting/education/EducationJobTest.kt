/*
 * Education editor tests against the stub server store, where the saved education sits under the
 * user's extra "institution" object. The first test fills a fresh editor: a degree picked from its
 * bottom sheet, a year from the wheel sheet, and an institution typed in. It checks that confirm
 * stays disabled until all three are set, and that the saved values come back trimmed. The other
 * two tests write a saved education into the store first. They then check that the editor loads
 * it, whether opened from Edit profile's row or on its own, and that changing only the institution
 * keeps the saved degree and year.
 */
package pdb.app.user.setting.education

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.R
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.wheelview.Wheel3DView
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest
import pdb.app.user.databinding.FragmentUserEducationBinding
import pdb.app.user.setting.UserProfileSettingActivity
import stubserver.obj

/**
 * Edit profile, education: a degree, a graduation year and an institution are saved on the server;
 * opened from Edit profile's row, the editor shows the saved ones.
 */
@RunWith(RobolectricTestRunner::class)
class EducationJobTest : SignedInTest(ready = { UserContext.requireContext.getConfigsFlow().value.userInstitutionConfig != null }) {

    @Test
    fun aDegreeYearAndInstitutionAreSaved() {
        // The editor hosted alone, without Edit profile around it.
        val (fragment, binding) = openEditor()
        val submit = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)
        // With no degree, year or institution chosen yet, confirm starts disabled.
        assertFalse(submit.isEnabled)

        // The degree sheet lists the levels of the user's configs; the second one is picked.
        binding.degreeAction.performClick()
        // The sheets are shown through the editor's parent fragment manager and are found there by
        // tag.
        val fm = fragment.parentFragmentManager
        session.idleUntil { fm.findFragmentByTag("DegreeLevelSheet")?.view != null }
        val levels = fm.findFragmentByTag("DegreeLevelSheet")!!.requireView().findViewById<RecyclerView>(pdb.app.user.R.id.recyclerView)
        // The activity is never drawn, so the list is measured and laid out by hand. Otherwise no
        // view holders exist and findViewHolderForAdapterPosition returns null.
        levels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        levels.layout(0, 0, 1080, 1920)
        // The stub configs hold two degree levels. Position 1 is the one saved as "master", as the
        // assertion further down expects.
        assertEquals(2, levels.adapter!!.itemCount)
        levels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking a level dismisses the sheet, and the wait confirms it is gone before the next
        // sheet opens.
        session.idleUntil { fm.findFragmentByTag("DegreeLevelSheet") == null }

        // The year wheel: scrolling enables its confirm.
        binding.graduationAction.performClick()
        session.idleUntil { fm.findFragmentByTag("GraduationYearSheet")?.view != null }
        val sheet = fm.findFragmentByTag("GraduationYearSheet")!!.requireView()
        // The expected year is index 12 of the wheel, counted as two years after the current one.
        // So index 0 stands for ten years back, for example 2025 giving 2015 to 2027.
        val year = Calendar.getInstance().get(Calendar.YEAR) + 2
        sheet.findViewById<Wheel3DView>(pdb.app.user.R.id.wheelView).setCurrentIndex(12)
        sheet.findViewById<View>(R.id.appTopBarConfirm).performClick()
        session.idleUntil { fm.findFragmentByTag("GraduationYearSheet") == null }
        // Degree and year alone still leave confirm disabled; the institution is needed as well.
        assertFalse(submit.isEnabled)

        (binding.institutionAction.customView as EditText).setText("  City College ")
        assertTrue(submit.isEnabled)
        submit.performClick()
        session.idleUntil { session.server.store.users[session.userId]!!.extra.has("institution") }

        val saved = session.server.store.users[session.userId]!!.extra.getAsJsonObject("institution")
        assertEquals("master", saved.getAsJsonObject("educationLevel").get("id").asString)
        assertEquals("City College", saved.get("institution").asString)
        assertEquals(year, saved.get("graduationYear").asInt)
    }

    @Test
    fun theEditorOpenedFromEditProfileShowsTheSavedInstitution() {
        // Written before the activity starts, so the editor's first load already finds it.
        saveEducation()
        val activity = Robolectric.buildActivity(UserProfileSettingActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<View>(pdb.app.user.R.id.degreeAction) != null }
        // This degreeAction is the row in Edit profile's own layout, and tapping it opens the
        // education editor.
        activity.findViewById<View>(pdb.app.user.R.id.degreeAction).performClick()
        var fragment: EducationFragment? = null
        // The lambda assigns the found fragment on each poll, so after the wait the var holds the
        // first one with a view.
        session.idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<EducationFragment>().firstOrNull()?.takeIf { it.view != null }
            fragment != null
        }
        val root = fragment!!.requireView()
        // The editor's root may be a StateLayout that wraps the bound layout. Its content view is
        // used in that case, otherwise the root itself.
        val institution = FragmentUserEducationBinding.bind((root as? StateLayout)?.getContentView() ?: root).institutionAction.customView as EditText
        session.idleUntil { institution.text.toString() == "City College" }
        assertEquals("City College", institution.text.toString())
    }

    @Test
    fun onlyTheInstitutionOfTheSavedOneIsChangedAndSaved() {
        saveEducation()
        val (_, binding) = openEditor()
        val institution = binding.institutionAction.customView as EditText
        // The saved institution shows only after the editor's load answers, so the wait comes
        // before the edit.
        session.idleUntil { institution.text.toString() == "City College" }

        institution.setText("Town College")
        val submit = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)
        assertTrue(submit.isEnabled)
        submit.performClick()
        val saved = { session.server.store.users[session.userId]!!.extra.getAsJsonObject("institution") }
        session.idleUntil { saved().get("institution").asString == "Town College" }

        assertEquals("Town College", saved().get("institution").asString)
        assertEquals("master", saved().getAsJsonObject("educationLevel").get("id").asString)
        // 2030 and "master" come from saveEducation, which shows that an unchanged degree and year
        // are sent again as they were.
        assertEquals(2030, saved().get("graduationYear").asInt)
    }

    /** The editor alone in a plain activity. */
    private fun openEditor(): Pair<EducationFragment, FragmentUserEducationBinding> {
        // A bare FragmentActivity, so the editor runs without Edit profile's activity.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EducationFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val root = fragment.requireView()
        val binding = FragmentUserEducationBinding.bind((root as? StateLayout)?.getContentView() ?: root)
        return fragment to binding
    }

    /** A master's degree at City College, graduating in 2030, as saved on the server before. */
    private fun saveEducation() {
        // Writes straight into the stub store's user record, with the degree level object the
        // store itself builds for "master".
        val store = session.server.store
        store.users[session.userId]!!.extra.add("institution", obj(
            "educationLevel" to store.educationLevel("master"), "institution" to "City College",
            "graduationYear" to 2030, "display" to "City College",
        ))
    }
}
