package pdb.app.chat.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.isGone
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import unnamed.color
import unnamed.dp
import unnamed.enableHardwareLayerBasedOnBlendMode

/**
 * 未读数提示View
 */
class UnreadScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    val iconView = PDBImageView(context)
    val countView = PBDTextView(context).apply {
        textSize = 12f
        setFontWeight(700)
        val p = dp(4, context)
        minWidth = dp(16, context)
        // Equal minimums keep a one-digit badge at least a 16dp square.
        minHeight = minWidth
        setPadding(p, p, p, p)
        enableHardwareLayerBasedOnBlendMode()
        setBackgroundResource(R.color.pbdgreen_04)
        setTextColor(context.color(R.color.solid_white_98))
    }
    init {

        // add count view
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        // add icon view
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            // The MATCH_PARENT values are overwritten here with a fixed 38dp square.
            val size = dp(38, context)
            width = size
            height = size
            // Count is added first, so where the two overlap the icon draws over it.
            topMargin = dp(16, context)
        })

        setUnreadCount(0)
    }

    /**
     * Zero or negative hides the badge but still sets its text; init passes 0 so it starts hidden.
     */
    fun setUnreadCount(value: Int) {
        countView.text = value.toString()
        countView.isGone = value <= 0
    }
}
