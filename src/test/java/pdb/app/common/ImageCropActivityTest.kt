/*
 * Drives the image crop screen under Robolectric against a stub backend. A blue PNG written to the
 * cache is handed to the crop activity, and clicking confirm writes a JPEG to the requested
 * location and returns its URI as the activity result. That file is then uploaded with
 * AvatarUploader, and the bytes the stub server stored are compared with it. Each test gets its
 * own StubBackend, which points the app's base URL at the stub server and clears the token;
 * tearDown stops it. The other two tests check that the screen closes cancelled when it has no
 * picture, and that a failed signing request ends the upload before anything is posted.
 */
package pdb.app.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Assume
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pdb.app.common.StubBackend.Companion.waitFor
import pdb.app.common.databinding.ActivityImageCropBinding
import unnamed.AvatarUploader
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCropActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts a fresh stub server and
     * rewires the base URL to it.
     */
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Writes a 300x200 solid blue PNG to the app cache and returns its file URI, so the crop view
     * has a real picture to decode.
     */
    private fun picture(): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * ucrop reads the picture through a ParcelFileDescriptor, whose close Robolectric handles
     * through java.io internals: the test JVM needs "--add-opens java.base/java.io=ALL-UNNAMED".
     */
    private fun assumeFileDescriptorsClose() = Assume.assumeTrue(
        java.io.FileDescriptor::class.java.module.isOpen("java.io", javaClass.module)
    )

    @Test
    fun theCroppedPictureComesBackAndUploads() {
        // Skips this test, rather than failing it, when java.io is not opened to the test code.
        assumeFileDescriptorsClose()
        val app = RuntimeEnvironment.getApplication()
        val saved = Uri.fromFile(File(app.cacheDir, "cropped.jpg"))
        val controller = Robolectric.buildActivity(
            ImageCropActivity::class.java, ImageCropActivity.intent(app, picture(), saved, isCircle = true)
        ).setup()
        val activity = controller.get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        val binding = ActivityImageCropBinding.bind(content.getChildAt(0))
        // The crop view loads the picture asynchronously, so waitFor keeps idling the main looper
        // until a drawable is set.
        waitFor("picture loaded") { binding.cropView.cropImageView.drawable != null }

        binding.tvConfirm.performClick()
        // The activity finishes only after it has set its result, so isFinishing marks the end of
        // the crop.
        waitFor("crop finished") { activity.isFinishing }

        val shadow = shadowOf(activity)
        // resultUri turns the result code and intent into the output URI; requireNotNull fails the
        // test when the crop did not return one.
        val cropped = requireNotNull(ImageCropActivity.resultUri(shadow.resultCode, shadow.resultIntent))
        assertEquals(saved, cropped)
        val bytes = File(cropped.path!!).readBytes()
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG input came out as a JPEG;
        // masking with 0xff turns the signed byte -1 into 255.
        assertEquals(0xFF, bytes[0].toInt() and 0xff)
        assertEquals(0xD8, bytes[1].toInt() and 0xff)

        // start returns the key under which the stub stored the upload, and that key is used to
        // look up the stored bytes.
        val metadata = runBlocking { AvatarUploader().start(cropped, ImageHeaderParser.ImageType.JPEG) }
        val stored = requireNotNull(backend.server.store.uploads[metadata])
        assertEquals("image/jpeg", stored.contentType)
        assertTrue(stored.bytes.contentEquals(bytes))
    }

    @Test
    fun withoutAPictureTheCropScreenCloses() {
        // Built without an intent, so the activity has no picture to crop.
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(ImageCropActivity.resultUri(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }

    @Test
    fun aRefusedUploadFormStopsTheUpload() {
        // Three bytes FF D8 FF, written as the signed bytes -1, -40, -1; the signing request fails
        // before the upload would read any more of the file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "a.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1)) }
        backend.server.failWith("POST /api/v2/uploads/sign", "E50000", "signing is down")
        try {
            runBlocking { AvatarUploader().start(Uri.fromFile(file), ImageHeaderParser.ImageType.JPEG) }
            fail("the upload went on")
        } catch (e: Exception) {
            // Any exception that carries a message passes; the test does not pin its type.
            assertNotNull(e.message)
        }
        // No request may reach the storage upload path once signing has failed.
        assertTrue(backend.server.requests.none { it.startsWith("POST /s3/upload") })
    }
}
