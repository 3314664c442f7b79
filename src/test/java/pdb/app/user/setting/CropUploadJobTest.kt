package pdb.app.user.setting

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.util.concurrent.ThreadPoolExecutor
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.R
import pdb.app.common.UserContext
import pdb.app.user.SignedInTest

/** Edit profile, avatar and cover: the cropped picture is uploaded and becomes the user's avatar or cover. */
@RunWith(RobolectricTestRunner::class)
class CropUploadJobTest : SignedInTest(ready = { UserContext.requireContext.userInfoFlow().value != null }) {

    @Before
    fun setUp() {
        // uCrop's tasks run as AsyncTasks; a late failure is printed instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
    }

    /** Runs before the sign-out: the last tasks end first. */
    @After
    fun tearDown() {
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as? ThreadPoolExecutor
        val end = System.currentTimeMillis() + 20_000
        while (pool != null && (pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** Crops a picked PNG on the crop screen of [type] (1 avatar, 2 cover) and confirms it. */
    private fun cropAndConfirm(type: Int): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val source = File(activity.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val saved = File(activity.cacheDir, "cropped-$type.jpg")
        val fragment = CropUploadFragment.newInstance(Uri.fromFile(source), Uri.fromFile(saved), 1f, type == 1, type)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "crop").addToBackStack(null).commit()
        session.idleUntil { fragment.view?.findViewById<View>(R.id.tvConfirm)?.isEnabled == true }
        fragment.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        return activity
    }

    @Test
    fun anAvatarIsCroppedAndUploaded() {
        val activity = cropAndConfirm(type = 1)
        val account = session.server.store.users[session.userId]!!
        session.idleUntil(15_000) { account.avatar != null && activity.supportFragmentManager.findFragmentByTag("crop") == null }

        assertNotNull(account.avatar)
        assertNull(account.background)
        // The screen closes once the upload is done.
        assertNull(activity.supportFragmentManager.findFragmentByTag("crop"))
    }

    @Test
    fun aCoverIsCroppedAndUploaded() {
        cropAndConfirm(type = 2)
        val account = session.server.store.users[session.userId]!!
        session.idleUntil(15_000) { account.background != null }

        assertNotNull(account.background)
        assertNull(account.avatar)
    }
}
