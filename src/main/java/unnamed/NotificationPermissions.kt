package unnamed

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showTextToast

/** The notification permission, asked for where a feature needs it. */
object NotificationPermissions {
    /**
     * Asks for the permission when notifications are off, showing [message] when [explain];
     * returns true when it asked, false when notifications are on already.
     */
    fun requestOrBubble(
        context: Context,
        message: String,
        launcher: ActivityResultLauncher<String>,
        explain: Boolean,
    ): Boolean {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        if (explain) AppToast.showTextToast(message)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            AudioPermissionDialog.openAppSettings(context)
        }
        return true
    }
}
