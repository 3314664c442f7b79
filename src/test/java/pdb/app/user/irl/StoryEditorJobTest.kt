/*
 * Opens `StoryEditorActivity` through `openScreen` with a `storyId` extra and finds the single
 * editor fragment in it. It checks that the fragment's arguments carry the extra and that the
 * activity's local night mode is on. It then registers a temporary file with the fragment's view
 * model and drives the activity to destroyed. The file is expected to be deleted once the screen
 * is gone, and the test waits for that.
 */
package pdb.app.user.irl

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pdb.app.user.SignedInTest
import pdb.app.user.irl.editor.StoryEditorActivity
import pdb.app.user.irl.editor.StoryEditorFragment
import pdb.app.user.irl.editor.StoryEditorViewModel
import pdb.app.testing.openScreen

/** The story editor: its screen opens in night mode with the intent's extras, and leaving it drops its temporary files. */
@RunWith(RobolectricTestRunner::class)
class StoryEditorJobTest : SignedInTest() {

    @Test
    fun theEditorOpensWithTheExtrasAndDropsItsFilesWhenLeft() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StoryEditorActivity::class.java).putExtra("storyId", "s1")
        val controller = openScreen(StoryEditorActivity::class.java, intent)
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<StoryEditorFragment>().single()

        assertEquals("s1", fragment.requireArguments().getString("storyId"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.delegate.localNightMode)

        // Gets the model from the fragment's own store, so the file is registered on the instance
        // that store holds.
        val model = ViewModelProvider(fragment)[StoryEditorViewModel::class.java]
        val temp = File(activity.cacheDir, "sticker.png").apply { writeText("x") }
        model.pendingFiles.add(temp)
        // The activity is taken down through pause and stop to destroy. Deletion may complete
        // after this returns, hence the wait below.
        controller.pause().stop().destroy()
        session.idleUntil { !temp.exists() }

        assertFalse(temp.exists())
    }
}
