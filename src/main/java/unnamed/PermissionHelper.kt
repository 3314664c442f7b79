package unnamed

import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher

/**
 * Storage permission for saving images to the album, needed below Android 10 only. A request is
 * pending from the time a screen starts it until the screen reports the answer.
 */
object PermissionHelper {

    private var requesting = false

    /** Whether saving needs the storage permission on this device. */
    val isSupported: Boolean get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    fun requiresStoragePermission(): Boolean = isSupported

    fun isStorageRequest(): Boolean = isSupported

    /**
     * True while an earlier request still waits for its answer; otherwise marks one as pending and
     * returns false, and the caller launches [launcher].
     */
    fun request(context: Context, launcher: ActivityResultLauncher<Array<String>>): Boolean {
        if (requesting) return true
        requesting = true
        return false
    }

    fun checkStoragePermission(context: Context, launcher: ActivityResultLauncher<Array<String>>) =
        request(context, launcher)

    fun requestStoragePermissionIfDenied(context: Context, launcher: ActivityResultLauncher<Array<String>>) =
        request(context, launcher)

    /** The answer came: a new request may start. */
    fun onGranted() {
        requesting = false
    }

    fun onPermissionResult() = onGranted()

    fun cancelRequest() = onGranted()
}
