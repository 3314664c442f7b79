package pdb.app.user.setting.profession

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.therouter.router.initedRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.R
import pdb.app.base.wigets.ActionCell
import pdb.app.base.wigets.StateLayout
import pdb.app.common.UserContext
import pdb.app.user.HomeUserProfileViewModel
import pdb.app.user.SignedInTest
import pdb.app.user.databinding.FragmentUserProfessionBinding
import pdb.app.user.setting.UserProfileSettingActivity
import unnamed.LoadState

/**
 * Edit profile, job: a job and company are saved on the server and the Profession row shows them;
 * the editor opened again shows them; the user still loads afterwards. With both fields empty
 * nothing can be sent.
 */
@RunWith(RobolectricTestRunner::class)
class ProfessionJobTest : SignedInTest(readyMs = 10_000, ready = { initedRouteMap && UserContext.requireContext.userInfoFlow().value != null }) {

    @Test
    fun aJobAndCompanyAreSaved() {
        // Edit profile's Profession row opens the job editor.
        val activity = Robolectric.buildActivity(UserProfileSettingActivity::class.java).setup().get()
        session.idleUntil { activity.findViewById<View>(pdb.app.user.R.id.professionAction) != null }
        val row = activity.findViewById<View>(pdb.app.user.R.id.professionAction)
        row.performClick()
        var fragment: ProfessionFragment? = null
        session.idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<ProfessionFragment>().firstOrNull()?.takeIf { it.view != null }
            fragment != null
        }
        val root = fragment!!.requireView()
        val binding = FragmentUserProfessionBinding.bind((root as? StateLayout)?.getContentView() ?: root)
        val job = binding.jobAction.customView as EditText
        val company = binding.companyAction.customView as EditText
        val submit = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)
        assertFalse(submit.isEnabled)

        job.setText("Designer")
        company.setText("  Studio  ")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The Profession row shows what the server answers for the saved job (the company trimmed).
        val value = (row as ActionCell).binding.actionValue
        session.idleUntil { value.text.toString() == "Designer, Studio" }
        assertEquals("Designer, Studio", value.text.toString())

        // Left and opened again from the row, the editor shows the saved job and company.
        binding.appTopBar.findViewById<View>(R.id.nav_back).performClick()
        session.idleUntil { activity.supportFragmentManager.fragments.none { it is ProfessionFragment } }
        row.performClick()
        session.idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<ProfessionFragment>().firstOrNull()?.takeIf { it.view != null }
            fragment != null
        }
        val reopened = fragment!!.requireView().let { FragmentUserProfessionBinding.bind((it as? StateLayout)?.getContentView() ?: it) }
        val shownJob = reopened.jobAction.customView as EditText
        session.idleUntil { shownJob.text.toString() == "Designer" }
        assertEquals("Designer", shownJob.text.toString())
        assertEquals("Studio", (reopened.companyAction.customView as EditText).text.toString())

        // The user's page still loads the user.
        val profile = ViewModelProvider(activity)[HomeUserProfileViewModel::class.java]
        profile.loadUserInfo(session.userId, true)
        session.idleUntil { profile.uiState.value.loadState.let { it != null && it != LoadState.LOADING } }
        assertEquals(LoadState.SUCCESS, profile.uiState.value.loadState)
    }
}
