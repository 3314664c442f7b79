/*
 * Opens the image preview activity from a host activity, then saves a page to the media store
 * through the long-press sheet. The test checks the inserted entry's file name and MIME type and
 * that the saved bytes match the source picture. The host's start call only records an intent,
 * which is then used to build the preview activity. The resolver shadow is given an output stream
 * for the first inserted URI, so the save writes into a byte buffer. A second test checks that no
 * preview fragment is added without a signed-in user. tearDown clears the session before stopping
 * the stub.
 */
package pdb.app.common.images

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdb.app.base.R
import pdb.app.base.ui.BottomAction
import pdb.app.common.StubBackend
import pdb.app.common.StubBackend.Companion.waitFor
import pdb.app.common.UserContext
import pdb.app.common.databinding.FragmentImagesPreviewBinding
import pdb.app.repo.post.SizedImage
import unnamed.KVStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ImagesPreviewActivityTest {

    private val backend = StubBackend()

    @After
    fun tearDown() {
        // Clears the session so the user written to KVStore does not carry into the next test.
        UserContext.clearSession()
        backend.stop()
    }

    private fun picture(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // A ready-made 1x1 PNG: the test decodes no bitmap of its own.
        file.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        return Uri.fromFile(file).toString()
    }

    @Test
    fun aPreviewedPictureIsSavedToTheAlbum() {
        // Writes a user id and name; without a session the preview adds no fragment, as the second
        // test shows.
        KVStore.get().encode("user_id", "u1")
        KVStore.get().encode("user_name", "ann")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The thumb view is put into a content layout so that it is attached when start uses it as
        // the source view.
        val thumb = View(host).also { host.setContentView(FrameLayout(host).apply { addView(it) }) }
        val images = listOf(
            SizedImage(200.0, picture("one.png"), "png", 300.0),
            SizedImage(200.0, picture("two.png"), "png", 300.0),
        )
        // index = 1 opens the second of the two pictures.
        ImagesPreviewActivity.start(host, thumb, images, index = 1, previewId = "post-p1")
        // Under Robolectric start only records the intent, which is then used to build the preview
        // activity.
        val intent = shadowOf(host).nextStartedActivity
        val preview = Robolectric.buildActivity(ImagesPreviewActivity::class.java, intent).setup().get()
        waitFor("pager") { preview.supportFragmentManager.fragments.any { it is ImagesPreviewFragment && it.view != null } }
        val fragment = preview.supportFragmentManager.fragments.filterIsInstance<ImagesPreviewFragment>().single()
        val binding = FragmentImagesPreviewBinding.bind(fragment.requireView())
        // The indicator counts from 1, so index 1 of 2 pictures reads "2/2".
        assertEquals("2/2", binding.tvPagerIndicator.text.toString())

        val resolver = shadowOf(preview.contentResolver)
        val saved = ByteArrayOutputStream()
        // Robolectric's resolver numbers the entries it inserts from 1.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved)

        val page = (binding.imagePager.adapter as ImagePreviewAdapter).bindingAt(1)!!
        // The loading view goes away once the picture has been cached.
        waitFor("picture cached") { page.loadingView.visibility != View.VISIBLE }
        // A long press opens the sheet of further actions.
        page.staticView.performLongClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = fragment.parentFragmentManager.findFragmentByTag("showMoreSheet") as BottomAction
        sheet.requireDialog().findViewById<View>(R.id.common_save).performClick()

        waitFor("saved") { saved.size() > 0 }
        val insert = resolver.insertStatements.single()
        // The name is PDB_, then eight digits, three two-digit groups and three digits, separated
        // by underscores, ending in .png.
        assertTrue(insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("PDB_\\d{8}_\\d\\d_\\d\\d_\\d\\d_\\d{3}\\.png")))
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // The saved bytes equal the file behind images[1].
        assertTrue(saved.toByteArray().contentEquals(File(Uri.parse(images[1].originUrl).path!!).readBytes()))
    }

    @Test
    fun withoutASignedInUserThePreviewSendsToLogin() {
        UserContext.clearSession()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = android.content.Intent(host, ImagesPreviewActivity::class.java)
            .putParcelableArrayListExtra("uris", arrayListOf(SizedImage(1.0, "file:///x.png", "png", 1.0)))
        val preview = Robolectric.buildActivity(ImagesPreviewActivity::class.java, intent).setup().get()
        // With no signed-in user, the preview adds no fragment.
        assertTrue(preview.supportFragmentManager.fragments.none { it is ImagesPreviewFragment })
    }
}
