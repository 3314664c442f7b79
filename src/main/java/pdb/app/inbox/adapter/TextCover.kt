/*
 * Builds a vertical column with a large centered glyph in a fixed square above a smaller, bolder
 * name line. The adapter's bubbling and contacts holders use it as their emoji cover and set both
 * texts.
 */
package pdb.app.inbox.adapter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import unnamed.colorOf
import unnamed.dp

/**
 * textSize applies only to textView; tvName always uses 12.
 */
class TextCover @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    textSize: Float = 32F
) : LinearLayout(context, attrs, defStyleAttr) {

    val textView: PBDTextView = PBDTextView(context)
    val tvName: PBDTextView = PBDTextView(context)

    init {
        orientation = VERTICAL
        textView.textSize = textSize
        textView.gravity = Gravity.CENTER
        // The fixed 60dp square keeps the cover the same size whatever glyph or text size is used.
        addView(textView, LayoutParams(dp(60), dp(60)).apply { gravity = Gravity.CENTER })
        textView.setTextColor(Color.WHITE)

        tvName.textSize = 12F
        tvName.setFontWeight(600)
        tvName.setTextColor(colorOf(context, R.color.gray_02))
        addView(tvName, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER; topMargin = dp(8) })
    }
}
