package pdb.app.user.profile

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.testing.StubBackendTest
import pdb.app.profilebase.naruto
import pdb.app.testing.signIn
import pdb.app.testing.openScreen
import pdb.app.user.R
import pdb.app.user.pdbpage.PDBPageContributorView
import unnamed.OptionPickerController

/** The character profile page opened for a profile binds that profile's name and shows who was active on it. */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailScreenTest : StubBackendTest() {

    @Before
    fun profile() {
        signIn("alice@example.com")
        naruto()
    }

    @Test
    fun opensTheProfileAndShowsItsNameAndContributors() {
        runBlocking { OptionPickerController.VoteRepo().vote("p1", "1", "1-INTP") }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java)
            .putExtra("id", "p1")
        val activity = openScreen(ProfileDetailActivity::class.java, intent).get()

        val name = waitFor {
            activity.findViewById<TextView>(R.id.tvName)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        assertEquals("Naruto Uzumaki", name)
        // The voter is among the page's last active users: the contributors entry shows.
        waitFor { find(activity.window.decorView) }
    }

    private fun find(view: View): PDBPageContributorView? = view as? PDBPageContributorView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
}
