package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import pdb.app.wording.R

/**
 * Asks for notifications where they help (after joining a board, commenting, ...): the system
 * permission request until the user has denied it, then a dialog that leads to the settings.
 * NotificationGuide names the same object.
 */
object NotificationHelper {
    private const val KEY_DENIED = "notificationPermissionDenied"

    fun areEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Shows the guide unless notifications are on; false when nothing was shown. */
    fun showGuide(context: Context, content: String, launcher: ActivityResultLauncher<String>): Boolean {
        if (areEnabled(context)) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ConfigManager.getBoolean(KEY_DENIED)) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return true
        }
        AlertDialog.Builder(context)
            .setMessage(content)
            .setPositiveButton(R.string.common_setting) { _, _ -> openNotificationSettings(context) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
        return true
    }

    fun checkAndRequest(
        context: Context,
        content: String,
        launcher: ActivityResultLauncher<String>,
        showGuide: Boolean = true,
    ): Boolean = if (showGuide) showGuide(context, content, launcher) else !areEnabled(context)

    /** The user turned the permission down: later guides lead to the settings instead. */
    fun onPermissionDenied() {
        ConfigManager.putBoolean(KEY_DENIED, true)
    }

    fun markDenied() = onPermissionDenied()

    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    fun openSettings(context: Context) = openNotificationSettings(context)
}

typealias NotificationGuide = NotificationHelper
