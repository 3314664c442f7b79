package pdb.app.chat.groups

import android.net.Uri
import android.view.View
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
import unnamed.StateValue

/** The new-group screen (NewGroupActivity): create stays off until the group has a name, then makes it. */
@RunWith(RobolectricTestRunner::class)
class NewGroupScreenTest : ChatSessionTest() {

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
        idleUntil("the form") { activity.findViewById<View>(pdb.app.chat.R.id.tvCreate)?.isShown == true }
        val create = activity.findViewById<View>(pdb.app.chat.R.id.tvCreate)
        val model = ViewModelProvider(activity)[ManageGroupInfoViewModel::class.java]

        // Avatar and language picked, no name yet: create stays off and a tap makes nothing.
        model.selectLanguage(Language("en", "English"))
        model.updateUiState { copy(avatarResult = StateValue(CropImageFragment.CropResult(Uri.parse("file:///a.jpg"), ImageType.JPEG, "upload-a"))) }
        ShadowLooper.idleMainLooper()
        assertFalse(create.isEnabled)
        create.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(session.server.chat.groups.isEmpty())

        model.renameGroup("Night owls")
        idleUntil("create on") { create.isEnabled }
        create.performClick()

        idleUntil("the group") { activity.isFinishing }
        assertEquals("Night owls", session.server.chat.groups.values.single().name)
    }
}
