/*
 * Exercises NewGroupActivity together with its ManageGroupInfoViewModel, reached through
 * ViewModelProvider so the test shares the screen's own instance. The first test writes avatar and
 * language straight into the model's state. It shows that create stays disabled and does nothing
 * without a name, then turns on once renameGroup sets one, and that the screen finishes after the
 * group exists. The second test creates a group through a separate model and points the screen's
 * model at it with init(cid). It then makes the stub refuse the rename, so the name screen stays
 * up with its letter-limit hint.
 */
package pdb.app.chat.groups

import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.chat.ChatSessionTest
import pdb.app.fundation.CropImageFragment
import pdb.app.network.Language
import unnamed.LoadState
import unnamed.StateValue

/** The new-group screen (NewGroupActivity): create stays off until the group has a name, then makes it. */
@RunWith(RobolectricTestRunner::class)
class NewGroupScreenTest : ChatSessionTest() {

    /**
     * Polls for up to 20 seconds, draining the main looper's due tasks and sleeping 10 ms between
     * checks, and fails with the label when time runs out.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun createIsRefusedWithoutANameThenMakesTheGroup() {
        val controller = Robolectric.buildActivity(NewGroupActivity::class.java).setup()
        val activity = controller.get()
        // The view lookups below need the form to be shown first.
        idleUntil("the form") { activity.findViewById<View>(pdb.app.chat.R.id.tvCreate)?.isShown == true }
        val create = activity.findViewById<View>(pdb.app.chat.R.id.tvCreate)
        // The provider returns the activity's existing model, so state set through it drives the
        // screen.
        val model = ViewModelProvider(activity)[ManageGroupInfoViewModel::class.java]

        // Avatar and language picked, no name yet: create stays off and a tap makes nothing.
        model.selectLanguage(Language("en", "English"))
        // Puts a crop result straight into the state, with no crop screen involved.
        model.updateUiState { copy(avatarResult = StateValue(CropImageFragment.CropResult(Uri.parse("file:///a.jpg"), ImageType.JPEG, "upload-a"))) }
        ShadowLooper.idleMainLooper()
        assertFalse(create.isEnabled)
        // The click on the disabled button must make no group, which the empty group list
        // confirms.
        create.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(session.server.chat.groups.isEmpty())

        model.renameGroup("Night owls")
        // The name alone turns create on, once the state change reaches the view.
        idleUntil("create on") { create.isEnabled }
        create.performClick()

        // The activity finishing marks the create as done.
        idleUntil("the group") { activity.isFinishing }
        assertEquals("Night owls", session.server.chat.groups.values.single().name)
    }

    @Test
    fun aFailedRenameKeepsTheNameScreenWithItsHints() {
        // A separate model makes the group, so the screen under test starts from a model of its
        // own.
        val made = ManageGroupInfoViewModel().apply {
            init(null)
            renameGroup("Night owls")
            selectLanguage(Language("en", "English"))
            updateUiState { copy(avatarResult = StateValue(CropImageFragment.CropResult(Uri.parse("file:///a.jpg"), ImageType.JPEG, "upload-a"))) }
            createGroup()
        }
        idleUntil("the group") { made.state.value.createState.data == LoadState.SUCCESS }
        val group = session.server.chat.groups.values.single()
        val activity = Robolectric.buildActivity(NewGroupActivity::class.java).setup().get()
        idleUntil("the form") { activity.findViewById<View>(pdb.app.chat.R.id.nameAction)?.isShown == true }
        val model = ViewModelProvider(activity)[ManageGroupInfoViewModel::class.java]
        // The screen's model set to the group, as the group's settings open it.
        model.init(group.cid)
        // The group's info must be loaded before the name screen is opened.
        idleUntil("the group info") { model.state.value.groupInfo.data?.data != null }

        activity.findViewById<View>(pdb.app.chat.R.id.nameAction).performClick()
        idleUntil("the name screen") { activity.findViewById<View>(pdb.app.chat.R.id.editUsername)?.isShown == true }
        // Kept so the test can check, after the refusal, that this fragment is still added.
        val nameScreen = activity.supportFragmentManager.fragments.filterIsInstance<EditGroupNameFragment>().single()
        activity.findViewById<EditText>(pdb.app.chat.R.id.editUsername).setText("Owls")
        // The failure is set after the name is typed and before confirm, so the confirm's PUT is
        // refused.
        session.server.failWith("^PUT /api/v2/groups/", "E50000")
        activity.findViewById<View>(pdb.app.chat.R.id.appTopBarConfirm).performClick()

        // The refused rename stays on the name screen and shows its hints.
        idleUntil("the refusal") { model.state.value.state.data == LoadState.ERROR }
        // One more drain lets the views react to the ERROR state before their visibility is
        // checked.
        ShadowLooper.idleMainLooper()
        assertTrue(nameScreen.isAdded)
        assertTrue(activity.findViewById<View>(pdb.app.chat.R.id.tvLetterLimit).isShown)
        // The stub's group keeps its old name.
        assertEquals("Night owls", group.name)
    }
}
