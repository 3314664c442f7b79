/*
 * Lets a fragment get a photo through a bottom action sheet: the album button hands off to a
 * fallback supplied by the caller, and the camera button runs a chain of result launchers. Each
 * launcher's callback drives the next step: storage permission when the strategy asks for it, then
 * camera permission, then a TakePicture launch into a Uri from the strategy. capturedUri is the
 * state shared between starting the capture and handling its result. That result reaches
 * onTookPicture only on success.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showWarningTextToast
import pdb.app.base.ui.BottomAction
import pdb.app.base.ui.BottomAction.ActionGroup
import pdb.app.base.ui.BottomAction.ButtonCell
import pdb.app.base.ui.BottomAction.TextCell
import pdb.app.camera.SmartCaptureStrategy
import pdb.app.wording.R.string

class CameraShotHelper(
    val fragment: Fragment,
    private val onTookPicture: (takenUri: Uri) -> Unit,
) {

    private val strategy = SmartCaptureStrategy("pdb.app.FileProvider")
    private var capturedUri: Uri? = null
    /**
     * registerForActivityResult runs in these initializers, so the helper must be constructed
     * before the fragment reaches STARTED, or AndroidX throws an IllegalStateException.
     */
    private val requestCameraPermission =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onCameraPermissionResult(granted)
        }
    private val takePictureLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            onPictureTaken(success)
        }
    private val requestStoragePermission =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onStoragePermissionResult(granted)
        }

    /**
     * On denial the same launcher is passed to CrashLogger.showPermissionDenied, so the request
     * can be shown again from there; CrashLogger.onPermissionResult is called afterwards for both
     * outcomes.
     */
    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            onTakePicture()
        } else {
            requestCameraPermissionFlow()
        }
        CrashLogger.onPermissionResult()
    }

    /**
     * Storage is only the first step, so a grant moves on to the camera request and a denial ends
     * the flow with a warning toast.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        } else {
            AppToast.showWarningTextToast(fragment.getString(string.get_photo_missing_perssion))
        }
    }

    /**
     * Ids other than the two buttons are ignored, such as the title cell with id 0.
     */
    private fun onActionClicked(fallback: () -> Unit, view: View) {
        when (view.id) {
            R.id.get_photo_action_camera -> {
                if (strategy.requiresStoragePermission(view.context))
                    requestStoragePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                else
                    requestCameraPermission.launch(Manifest.permission.CAMERA)
            }

            R.id.get_photo_action_alubm -> {
                fallback.invoke()
            }
        }
    }

    /**
     * A cancelled or failed capture, or a null capturedUri, drops the result without calling
     * onTookPicture.
     */
    private fun onPictureTaken(success: Boolean) {
        if (success) {
            capturedUri?.let {
                onTookPicture(it)
            }
        }
    }

    fun showActionSheet(fallback: () -> Unit) {
        // requireContext throws if the fragment is not attached, so call this only while it is.
        val context = fragment.requireContext()
        BottomAction.newInstance(
            groups = arrayOf(
                ActionGroup(arrayOf(
                    TextCell(
                        id = 0,
                        text = context.getString(string.take_picture_action_title),
                        textColor = resolveColor(context, pdb.app.base.R.color.gray_03)
                    ),
                    ButtonCell(
                        id = R.id.get_photo_action_camera,
                        text = context.getString(string.get_photo_from_camera_action),
                        showDivider = true,
                        textSize = 20f,
                        textColor = resolveColor(context, pdb.app.base.R.color.gray_02)
                    ),
                    ButtonCell(
                        id = R.id.get_photo_action_alubm,
                        text = context.getString(string.get_photo_from_album_action),
                        showDivider = true,
                        textSize = 20f,
                        textColor = resolveColor(context, pdb.app.base.R.color.gray_02)
                    )
                )),
                BottomAction.createCancelGroup(context)
            ),
            listener = {
                onActionClicked(fallback, it)
            }
        ).let { with(BottomAction) { it.showAction(fragment.parentFragmentManager) } }
    }

    private fun requestCameraPermissionFlow() {
        // Returns without showing anything when the fragment is already detached.
        CrashLogger.showPermissionDenied(fragment.context ?: return, null, requestCameraPermission)
    }

    private fun onTakePicture() {
        fragment.launchInScope {
            val context = fragment.context ?: return@launchInScope
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Without an app that handles ACTION_IMAGE_CAPTURE the user gets a warning, and no Uri
            // is requested.
            if (intent.resolveActivity(context.packageManager) == null) {
                AppToast.showWarningTextToast(fragment.getString(string.get_photo_no_intent))
                return@launchInScope
            }
            // Stored before launching so that onPictureTaken can pass this same Uri to
            // onTookPicture when the result arrives.
            capturedUri = strategy.obtainUri(context)
            takePictureLauncher.launch(capturedUri!!)
        }
    }
}
