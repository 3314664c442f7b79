/*
 * A TabLayout that draws a 1px line behind its tabs, raised above the bottom by half the selected
 * indicator's height. Because it draws before the tabs, the indicator is painted over the line.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import pdb.app.base.R
import unnamed.DensityUtils
import unnamed.ViewUtils

class DividerTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : TabLayout(context, attrs, defStyleAttr)  {

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Redraws only when the value changes.
     */
    var showDivider = true
        set(value) {
            if(field != value) {
                invalidate()
            }
            field = value
        }

    init {
        dividerPaint.color = ViewUtils.getColor(context, R.color.gray_06)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if(showDivider) {
            // Uses the indicator's intrinsic height, but at least 2dp. For example, a 4px
            // indicator at density 3 gives max(4, 6) / 2 = 3, so the line fills the rows from
            // height-4 to height-3.
            val halfHeight = Math.max(
                tabSelectedIndicator.intrinsicHeight,
                DensityUtils.dpToPx(2, context)
            ) / 2f
            canvas.drawRect(0f, height - 1f - halfHeight, width.toFloat(), height - halfHeight, dividerPaint)
        }
        // Calling super after the line puts the tabs and the indicator on top of it.
        super.dispatchDraw(canvas)
    }
}
