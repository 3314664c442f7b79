/*
 * Builds an alert dialog from an inflated layout holding a title, content text and a row or column
 * of text buttons. The constructor inflates the view, creates the AlertDialog and fills in title
 * and content; addActions or its array forms then append one styled text view per Action, and show
 * displays the result. Every button shares one click listener that reports the clicked view to the
 * optional listener and then dismisses, so callers tell buttons apart by the view id taken from
 * Action.id.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView

class ActionDialog(
    private val context: Context,
    title: String? = null,
    content: CharSequence? = null,
    cancelable: Boolean = true,
    private val listener: View.OnClickListener? = null
) {
    /** One button; a secondary one is drawn in gray. */
    data class Action(
        val id: Int,
        val text: String,
        val color: Int? = null,
        val isBold: Boolean = true,
        val isAllCaps: Boolean = false,
        val isSecondary: Boolean = false
    )

    companion object {
        /** The common "Cancel" button (id common_cancel), which only closes the dialog. */
        @JvmStatic
        fun cancelAction(): Action = Action(
            R.id.common_cancel,
            AppContext.get().getString(pdb.app.wording.R.string.common_cancel),
            isSecondary = true
        )
    }

    // Forwards an action click to the listener, then closes the dialog
    private val internalClickListener = View.OnClickListener {
        listener?.onClick(it)
        dismiss()
    }

    /**
     * Assigned once in init; show and dismiss both act on this same instance.
     */
    private var dialog: AlertDialog
    private val actionsLayout: LinearLayout
    private val titleView: TextView
    private val contentView: TextView

    init {
        // Inflated without a parent, so the root's XML layout params are not applied; the view
        // reaches the dialog only through setView.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_app_alert, null, false)
        dialog = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(cancelable)
            .create()
        // A transparent window background leaves only the inflated layout's own drawing visible
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        actionsLayout = view.findViewById(R.id.actionsLayout)
        titleView = view.findViewById(R.id.tvTitle)
        contentView = view.findViewById(R.id.tvContent)
        titleView.applyText(title)
        contentView.applyText(content)
    }

    /**
     * Appends to any buttons already present, so a second call adds more rather than replacing
     * them; the orientation and the 8dp top and bottom padding apply to the whole container.
     */
    fun addActions(actions: List<Action>, horizontal: Boolean): ActionDialog {
        actionsLayout.setPadding(
            actionsLayout.paddingLeft,
            8.dp(context),
            actionsLayout.paddingRight,
            8.dp(context)
        )
        actionsLayout.orientation = if (horizontal) {
            LinearLayout.HORIZONTAL
        } else {
            LinearLayout.VERTICAL
        }
        actions.forEach { action ->
            val actionView = createActionView(action)
            actionView.setOnClickListener(internalClickListener)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Horizontal: every button, the first included, gets an 8dp start margin;
                // vertical: each sits at the end edge with 12dp above it.
                if (horizontal) {
                    marginStart = 8.dp(context)
                } else {
                    gravity = Gravity.END
                    topMargin = 12.dp(context)
                }
            }
            actionsLayout.addView(actionView, lp)
        }

        return this
    }

    /**
     * Delegates to addActionArray, so existing buttons are kept and the new ones appended.
     */
    fun setActions(actions: Array<Action>, horizontal: Boolean = true): ActionDialog = addActionArray(actions, horizontal)

    fun addActionArray(actions: Array<Action>, horizontal: Boolean = true): ActionDialog {
        addActions(actions.toList(), horizontal)
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun createActionView(action: Action): PBDTextView {
        return PBDTextView(context).apply {
            // Setting the view id from Action.id is what lets the shared listener identify which
            // button was clicked.
            id = action.id
            textSize = 14f
            text = action.text
            isAllCaps = action.isAllCaps
            typeface = if (action.isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // An explicit Action.color wins; otherwise gray_03 is used for secondary actions and
            // pbdgreen_04 for the rest, so cancelAction() comes out gray.
            setTextColor(action.color ?: context.getColorCompat(if (action.isSecondary) R.color.gray_03 else R.color.pbdgreen_04))
            val horizontalPadding = 8.dp(context)
            val verticalPadding = 10.dp(context)
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    // 弹出页面
    fun show() {
        dialog.show()
    }

}
