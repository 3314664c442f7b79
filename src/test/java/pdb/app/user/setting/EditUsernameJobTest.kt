/*
 * Drives the username editor, ProfileEditUsernameFragment, against the stub server. The signed-in
 * user starts as "carol". Each test hosts the fragment in a bare FragmentActivity, types a name
 * into editUsername and taps the top bar's confirm. It then checks the result in three places: the
 * server store, UserContext's userInfoFlow, and, for the save case, the header of an open own
 * profile screen. A refused name shows a hint view, tvChoose or the limit hints, and leaves both
 * the server and the local user info unchanged.
 */
package pdb.app.user.setting

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.R
import pdb.app.common.UserContext
import pdb.app.common.billing.UsernameView
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.user.SignedInTest
import pdb.app.user.UserProfileActivity
import pdb.app.user.databinding.FragmentProfileEditUsernameBinding
import pdb.app.user.setting.editname.ProfileEditUsernameFragment

/** Edit profile: the username screen saves a new name, which the own profile's header then shows, and refuses an empty one, a taken one and one breaking its rules. */
@RunWith(RobolectricTestRunner::class)
class EditUsernameJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    // The fragment's root may be a StateLayout wrapping the real content, so the binding is made
    // on its content view when it is one and on the root otherwise.
    private fun open(): Pair<FragmentActivity, FragmentProfileEditUsernameBinding> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ProfileEditUsernameFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        session.idleUntil { fragment.view != null }
        val root = fragment.requireView()
        return activity to FragmentProfileEditUsernameBinding.bind((root as? pdb.app.base.wigets.StateLayout)?.getContentView() ?: root)
    }

    @Test
    fun aNewUsernameIsSavedOnTheServerAndShown() {
        // The own profile is opened before the editor so that its header can be watched changing
        // after the save.
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java).putExtra("id", session.userId)
        val profile = openScreen(UserProfileActivity::class.java, intent).get()
        val header = { profile.findViewById<UsernameView>(pdb.app.user.R.id.tvName)?.textView?.text?.toString() }
        // The header must first show the old name; otherwise the later wait could not tell a
        // refresh from a late first bind.
        session.idleUntil { header() == "carol" }
        assertEquals("carol", header())
        val (_, binding) = open()
        val confirm = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)

        binding.editUsername.setText("carol_new")
        confirm.performClick()
        // The change is awaited in order: first on the server, then in the shared user info, then
        // in the profile header that shows it.
        session.idleUntil { session.server.store.users[session.userId]?.username == "carol_new" }

        assertEquals("carol_new", session.server.store.users[session.userId]?.username)
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.username == "carol_new" }
        assertEquals("carol_new", UserContext.requireContext.userInfoFlow().value?.username)
        session.idleUntil { header() == "carol_new" }
        assertEquals("carol_new", header())
    }

    @Test
    fun aTakenUsernameIsRefused() {
        val (_, binding) = open()

        // "Bob" is refused: tvChoose appears and the name stays "carol" both on the server and
        // locally.
        binding.editUsername.setText("Bob")
        binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm).performClick()
        session.idleUntil { binding.tvChoose.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, binding.tvChoose.visibility)
        assertEquals("carol", session.server.store.users[session.userId]?.username)
        assertEquals("carol", UserContext.requireContext.userInfoFlow().value?.username)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aUsernameBreakingTheRulesIsRefusedAndOneKeepingThemIsSaved() {
        val (activity, binding) = open()
        val confirm = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)

        // A name with a space shows both tvLetterLimit and tvTypeLimit, and nothing is saved.
        binding.editUsername.setText("jade rivers")
        confirm.performClick()
        session.idleUntil { binding.tvLetterLimit.visibility == View.VISIBLE }
        println("drawn: ${drawToPng(activity, "edit-username-rules")}")

        assertEquals(View.VISIBLE, binding.tvLetterLimit.visibility)
        assertEquals(View.VISIBLE, binding.tvTypeLimit.visibility)
        assertEquals("carol", session.server.store.users[session.userId]?.username)
        assertEquals("carol", UserContext.requireContext.userInfoFlow().value?.username)
        // The same screen still accepts a name after a refusal; the underscore form is saved and
        // reaches the local user info.
        binding.editUsername.setText("jade_rivers")
        confirm.performClick()
        session.idleUntil { UserContext.requireContext.userInfoFlow().value?.username == "jade_rivers" }
        assertEquals("jade_rivers", session.server.store.users[session.userId]?.username)
    }

    @Test
    fun anEmptyUsernameCannotBeConfirmed() {
        val (_, binding) = open()
        val confirm = binding.appTopBar.findViewById<View>(R.id.appTopBarConfirm)

        // Whitespace alone counts as empty: confirm is disabled at once, without idling, and a
        // single character enables it.
        binding.editUsername.setText("   ")

        assertFalse(confirm.isEnabled)
        binding.editUsername.setText("x")
        assertTrue(confirm.isEnabled)
    }
}
