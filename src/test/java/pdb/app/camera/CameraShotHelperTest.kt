/*
 * Tests CameraShotHelper hosted in a fragment. showActionSheet shows a BottomAction sheet and
 * tapAction clicks one of its actions; the outcome is read from Robolectric's shadows and from the
 * Host's fields. With camera permission and an app that resolves ACTION_IMAGE_CAPTURE, the helper
 * asks for a picture into an EXTRA_OUTPUT uri and hands that uri to its callback once the result
 * is OK. With no such app nothing starts, and the album action runs the fallback lambda.
 */
package pdb.app.camera

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdb.app.base.R
import pdb.app.base.ui.BottomAction
import pdb.app.common.StubBackend.Companion.waitFor
import unnamed.CameraShotHelper

@RunWith(RobolectricTestRunner::class)
class CameraShotHelperTest {

    /**
     * taken holds the uri given to the helper's callback, and albumPicked records whether the
     * fallback ran.
     */
    class Host : Fragment() {
        var taken: Uri? = null
        var albumPicked = false
        val helper = CameraShotHelper(this) { taken = it }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    private fun host(): Pair<FragmentActivity, Host> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Host()
        // commitNow attaches the fragment at once, so its fragment manager is ready before the
        // helper shows the sheet.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun tapAction(fragment: Host, id: Int) {
        // Idling first lets the sheet's show run so the tag lookup finds it; idling afterwards
        // runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.parentFragmentManager.findFragmentByTag("BottomAction") as BottomAction
        sheet.requireDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePhotoTakenByTheCameraAppComesBack() {
        val (activity, fragment) = host()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Makes ACTION_IMAGE_CAPTURE resolve to a camera app; the next test leaves this out.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } }
        )

        fragment.helper.showActionSheet { fragment.albumPicked = true }
        tapAction(fragment, R.id.get_photo_action_camera)
        // The MediaStore entry is made on the IO dispatcher before the camera is asked.
        waitFor("capture request") { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val target = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        assertNotNull(target)
        // The result carries an empty Intent, so the uri the callback gets must be the
        // EXTRA_OUTPUT target the helper chose.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(target, fragment.taken)
    }

    @Test
    fun withoutACameraAppNoPictureIsAskedFor() {
        val (activity, fragment) = host()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        fragment.helper.showActionSheet { fragment.albumPicked = true }
        tapAction(fragment, R.id.get_photo_action_camera)

        // With no app resolving the capture intent, nothing is started and the callback has not
        // run.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(fragment.taken)
    }

    @Test
    fun theAlbumChoiceGoesToTheFallback() {
        val (_, fragment) = host()
        fragment.helper.showActionSheet { fragment.albumPicked = true }
        tapAction(fragment, R.id.get_photo_action_alubm)
        assertEquals(true, fragment.albumPicked)
    }

    @Test
    fun eachCapturedFileGetsANewShortName() {
        val names = (1..3).map { CaptureStrategy.CaptureFileNames.createFileName(NothingCaptureStrategy.INSTANCE) }
        // Three names forming a set of three are all distinct; twelve characters ending in .jpg
        // leave eight before the extension.
        assertEquals(3, names.toSet().size)
        names.forEach { assertEquals(12, it.length); assertEquals(true, it.endsWith(".jpg")) }
    }
}
