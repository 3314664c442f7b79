package pdb.app.user.setting.profession

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.base.R
import pdb.app.base.wigets.StateLayout
import pdb.app.user.SignedInTest
import pdb.app.user.databinding.FragmentUserProfessionBinding

/** Edit profile, job: a job and company are saved on the server; with both fields empty nothing can be sent. */
@RunWith(RobolectricTestRunner::class)
class ProfessionJobTest : SignedInTest() {

    @Test
    fun aJobAndCompanyAreSaved() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ProfessionFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val root = fragment.requireView()
        val binding = FragmentUserProfessionBinding.bind((root as? StateLayout)?.getContentView() ?: root)
        val job = binding.jobAction.customView as EditText
        val company = binding.companyAction.customView as EditText
        val submit = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)
        assertFalse(submit.isEnabled)

        job.setText("Designer")
        company.setText("  Studio  ")
        assertTrue(submit.isEnabled)
        submit.performClick()
        session.idleUntil { session.server.store.users[session.userId]!!.extra.has("works") }

        val works = session.server.store.users[session.userId]!!.extra.getAsJsonObject("works")
        assertEquals("Designer", works.get("job").asString)
        assertEquals("Studio", works.get("company").asString)
    }
}
