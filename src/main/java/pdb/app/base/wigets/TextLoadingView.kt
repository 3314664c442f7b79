/*
 * Stacks a LoadingView above a caption TextView in a vertical column and gives the caption a 14sp
 * gray style, centered below the spinner. textView is public so that callers set the caption text
 * themselves.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import pdb.app.base.R
import unnamed.ColorUtils
import unnamed.DensityUtils

class TextLoadingView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : LinearLayout(context, set, defStyle) {

    val textView = TextView(context)

    init {
        orientation = VERTICAL
        addView(LoadingView(context))
        textView.textSize = 14f
        textView.setTextColor(ColorUtils.getColorCompat(context, R.color.gray_04))
        // One 24dp value serves as the top, start and end margins, which sets the caption apart
        // from the spinner and from both sides.
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            DensityUtils.dp(24, context).let {
                topMargin = it
                marginEnd = it
                marginStart = it
            }
            addView(textView, this)
        }
    }

}
