package pdb.app.user.profile

import android.content.Intent
import android.widget.TextView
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

/** The character profile page opened for a profile binds that profile's name. */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailScreenTest : StubBackendTest() {

    @Before
    fun profile() {
        signIn("alice@example.com")
        naruto()
    }

    @Test
    fun opensTheProfileAndShowsItsName() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity::class.java)
            .putExtra("id", "p1")
        val activity = openScreen(ProfileDetailActivity::class.java, intent).get()

        val name = waitFor {
            activity.findViewById<TextView>(R.id.tvName)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        assertEquals("Naruto Uzumaki", name)
    }
}
