/*
 * Opens the planet wall activity for INTP with the stub backend. It checks that the results list
 * draws that planet's profiles, including p4, which is added before the test, and does not draw a
 * profile that should not appear on this wall.
 */
package pdb.app.personality

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.testing.StubBackendTest
import pdb.app.testing.openScreen
import pdb.app.testing.signIn
import pdb.app.testing.texts

/** The planet wall (PersonalityActivity): the planet's profiles drawn in its wall. */
@RunWith(RobolectricTestRunner::class)
class PlanetWallScreenTest : StubBackendTest() {

    @Before
    fun signInFirst() {
        signIn("alice@example.com")
        server.store.profile("p4", "Hercule Poirot", "s2", "INTP")
    }

    @Test
    fun showsThePlanetsProfiles() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalityActivity::class.java)
            .putExtra("id", "INTP").putExtra("name", "INTP")
        val activity = openScreen(PersonalityActivity::class.java, intent).get()
        val root = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PersonalityFragment>().firstOrNull()?.view }
        val wall = root.findViewById<RecyclerView>(R.id.rvResults)
        // Waiting for the added profile's name makes sure the list has loaded before the other
        // names are checked.
        val shown = waitFor { texts(wall).takeIf { "Hercule Poirot" in it } }
        assertTrue("Sherlock Holmes" in shown)
        assertTrue("John Watson" !in shown)
    }
}
