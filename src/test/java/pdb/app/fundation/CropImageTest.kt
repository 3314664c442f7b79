package pdb.app.fundation

import android.os.AsyncTask
import java.util.concurrent.ThreadPoolExecutor
import org.junit.After
import org.junit.Before

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.GIFWing
import pdb.app.common.R

/**
 * The crop screen: a still image is cropped into the destination and the screen closes back to the
 * one that asked; an animated one is for Wings members.
 */
@RunWith(RobolectricTestRunner::class)
class CropImageTest {

    /**
     * uCrop's load and crop tasks run as AsyncTasks; one that fails after the test would reach the
     * Crashlytics handler of the next test's app, which ends the process: failures are printed,
     * and the tasks finish before the next test.
     */
    @Before
    fun printBackgroundFailures() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }

    @After
    fun finishCropTasks() {
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as? ThreadPoolExecutor ?: return
        val end = System.currentTimeMillis() + 20_000
        while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    private fun pumpUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun open(activity: AppCompatActivity, source: File, saved: File, onResult: (CropImageFragment.CropResult) -> Unit): CropImageFragment {
        val fragment = CropImageFragment.newInstance(Uri.fromFile(source), Uri.fromFile(saved), 1f, 1, onResult)
        // Over the asking screen, on the back stack, as the group and AI-friend screens open it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "crop").addToBackStack("crop").commit()
        activity.supportFragmentManager.executePendingTransactions()
        return fragment as CropImageFragment
    }

    @Test
    fun aStillImageIsCroppedIntoTheDestination() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val source = File(activity.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val saved = File(activity.cacheDir, "cropped.jpg")
        var result: CropImageFragment.CropResult? = null
        val fragment = open(activity, source, saved) { result = it }
        pumpUntil { fragment.requireView().findViewById<View>(R.id.tvConfirm).isEnabled }

        fragment.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        pumpUntil { result != null }

        assertEquals(Uri.fromFile(saved), result!!.uri)
        assertEquals(ImageType.JPEG, result!!.imageType)
        assertTrue(saved.length() > 0)
        // The crop screen closes; the screen that asked for it stays.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        assertNull(activity.supportFragmentManager.findFragmentByTag("crop"))
    }

    @Test
    fun anAnimatedImageAsksANonMemberForWings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A GIF header is enough for the type check.
        val source = File(activity.cacheDir, "anim.gif").apply { writeBytes("GIF89a".toByteArray() + ByteArray(64)) }
        val saved = File(activity.cacheDir, "anim-out.gif")
        var result: CropImageFragment.CropResult? = null
        val fragment = open(activity, source, saved) { result = it }
        val gifView = fragment.requireView().findViewById<View>(R.id.gifView)
        pumpUntil { gifView.isVisible }

        fragment.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        activity.supportFragmentManager.executePendingTransactions()

        val sheet = activity.supportFragmentManager.findFragmentByTag("BillingSubscriberFragment") as BillingSubscriberFragment?
        assertNotNull(sheet)
        @Suppress("DEPRECATION")
        assertEquals(GIFWing(), sheet!!.requireArguments().getParcelable<GIFWing>("tag"))
        assertNull(result)
        assertEquals(0L, saved.length())
    }
}
