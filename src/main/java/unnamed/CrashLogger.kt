package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pdb.app.base.R

/** Camera permission: its answers are logged, and a denial shows the guide to the settings page. */
object CrashLogger {

    fun onPermissionResult() {
        Logger.info("Camera", "camera permission answered")
    }

    /**
     * The camera permission guide: "Not now" closes it, the other button opens this app's
     * settings page. A null [message] keeps the layout's text.
     */
    fun showPermissionDenied(context: Context, message: String?, launcher: ActivityResultLauncher<String>) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_camera_permission_alert, null, false)
        val dialog = AlertDialog.Builder(context).setView(rootView).setCancelable(false).create()
        rootView.findViewById<View>(R.id.contentContainer).roundCorners(20)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        if (message != null) {
            rootView.findViewById<TextView>(R.id.tvContent).text = message
        }
        rootView.findViewById<TextView>(R.id.tvNotifyMe).setOnClickListener {
            runCatching { AudioPermissionDialog.openAppSettings(context) }.onFailure { Logger.e(throwable = it) }
            dialog.dismiss()
        }
        rootView.findViewById<View>(R.id.tvNotNow).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

/** Runs [block] in the fragment's lifecycle scope. */
fun Fragment.launchInScope(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)
