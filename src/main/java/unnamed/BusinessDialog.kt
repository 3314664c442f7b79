/*
 * The dialog and its text view are built together on the first show and reused afterwards, so
 * later calls only swap the text. A show after release builds a new dialog.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import pdb.app.base.wigets.LoadingView

/**
 * A blocking loading dialog of an activity: a spinner over [show]'s text. It can't be cancelled
 * by the user; [dismiss] hides it and [release] drops it for good.
 */
class BusinessDialog(private val activity: Activity) {

    private var dialog: Dialog? = null
    private var textView: TextView? = null

    /**
     * Builds a dark panel with rounded corners, the spinner above the text, and keeps the text
     * view so show can fill it in.
     */
    private fun create(): Dialog {
        val context = activity
        val text = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val padding = 20.dpToPx(context)
            setPadding(padding, padding, padding, padding)
            addView(LoadingView(context, 32.dpToPx(context), Color.WHITE))
            addView(text, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 12.dpToPx(context) })
            roundCorners(12)
            setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        }
        textView = text
        return Dialog(context).apply {
            setContentView(content)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // A transparent window background leaves only the rounded panel visible around the
            // content.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun show(content: String) {
        // Showing a dialog on an activity that is finishing or destroyed would fail to attach its
        // window, so the call is ignored.
        if (activity.isFinishing || activity.isDestroyed) return
        val d = dialog ?: create().also { dialog = it }
        textView?.text = content
        // A second show while the dialog is up only replaces the text.
        if (!d.isShowing) d.show()
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun release() {
        dismiss()
        dialog = null
        textView = null
    }
}
