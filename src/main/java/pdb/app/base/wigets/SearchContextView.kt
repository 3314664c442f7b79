/*
 * A horizontal chip showing a 16dp icon followed by one line of small grey text, on a translucent
 * search-coloured background with 6dp padding. Callers fill in the image and label through the
 * public icon and text fields, as SearchInput does.
 */
package pdb.app.base.wigets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import unnamed.applyChipStyle
import unnamed.dp
import unnamed.resolveColor
import unnamed.withAlpha

class SearchContextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    val icon = PDBImageView(context)
    val text = PBDTextView(context)

    init {
        setPadding(6.dp, 6.dp, 6.dp, 6.dp)
        applyChipStyle()
        setBackgroundColor(context.resolveColor(R.color.sematic_search).withAlpha(0.24f))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        addView(icon, LayoutParams(16.dp, 16.dp))

        text.textSize = 12f
        text.maxLines = 1
        text.ellipsize = TextUtils.TruncateAt.END
        // Labels longer than 60dp are cut and end with an ellipsis.
        text.maxWidth = 60.dp
        text.setTextColor(context.resolveColor(R.color.gray_02))
        text.setFontWeight(500)
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = 2.dp })
    }
}
