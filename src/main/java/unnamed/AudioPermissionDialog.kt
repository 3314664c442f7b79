/*
 * Shows a non-cancellable dialog that sends the user to this app's system settings page to grant
 * microphone access. Callers go through the companion: markRequested stores a preference flag, and
 * shouldRequest opens the dialog only after that flag exists and RECORD_AUDIO is still missing.
 * show builds an instance and logs an analytics event each time it appears. The "notify me" button
 * tries to open the app details settings and then dismisses. The "not now" button only dismisses.
 * Since the private constructor is reachable only from the companion, both click handlers live
 * there and get the instance passed in.
 */
package unnamed

import android.Manifest
import com.google.firebase.analytics.FirebaseAnalytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorToast

class AudioPermissionDialog private constructor(
    context: Context,
    message: String?,
    private val permissionLauncher: ActivityResultLauncher<String>
) {

    private val dialog: AlertDialog

    init {
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.view_audio_permission_alert, null, false
        )
        val dialogBuilder = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(false)

        dialog = dialogBuilder.create()

        rootView.findViewById<View>(R.id.contentContainer).roundCorners(20)

        // A transparent window background lets the rounded content container show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // When the message is null, the text that the layout already holds stays in place.
        if (message != null) {
            rootView.findViewById<TextView>(R.id.tvContent).text = message
        }

        // buttons
        rootView.findViewById<TextView>(R.id.tvNotifyMe).apply {
            roundCorners(8)
            // The outer instance is passed so the companion handler can reach its private dialog
            // to dismiss it.
            setOnClickListener { onNotifyMeClick(context, this@AudioPermissionDialog, it) }
        }

        rootView.findViewById<View>(R.id.tvNotNow).apply {
            setOnClickListener { onNotNowClick(this@AudioPermissionDialog, it) }
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun show() {
        dialog.show()

        FirebaseAnalytics.getInstance(AppContext.get()).logEvent("audioPermissionGuideShow", null)
    }

    companion object {
        fun markRequested() {
            // The write happens only when the flag is not already true, and either way the flag
            // ends up true.
            if (!ConfigManager.preferences.getBoolean("requestedAudioPermission", false)) {
                ConfigManager.preferences.putBoolean("requestedAudioPermission", true)
            }
        }

        fun shouldRequest(context: Context, permissionLauncher: ActivityResultLauncher<String>): Boolean {
            // This checks only whether the key exists, whatever its value, so nothing is shown
            // until markRequested has run at least once.
            if (!ConfigManager.preferences.contains("requestedAudioPermission")) {
                return false
            }

            if (context.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                return false
            }

            val message: String? = null
            // A null message keeps the layout's default text, and the returned true means the
            // dialog was shown.
            return show(context, message, permissionLauncher)
        }

        fun show(context: Context, message: String?, launcher: ActivityResultLauncher<String>): Boolean {
            val dialog = AudioPermissionDialog(context, message, launcher)
            dialog.show()

            return true
        }

        private fun onNotifyMeClick(context: Context, dialog: AudioPermissionDialog, view: View) {
            try {
                openAppSettings(context)
            } catch (t: Throwable) {
                Logger.e(throwable = t)
                AppToast.showErrorToast()
            }

            dialog.dialog.dismiss()
        }

        fun openAppSettings(context: Context) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The "package:<name>" URI points the details screen at this app rather than at
            // another package.
            intent.data = Uri.fromParts("package", context.packageName, null)

            context.startActivity(intent)
        }

        private fun onNotNowClick(dialog: AudioPermissionDialog, view: View) {
            dialog.dialog.dismiss()
        }
    }
}
