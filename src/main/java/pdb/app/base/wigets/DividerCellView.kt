/*
 * A plain view that draws one divider line along its bottom edge, inset by the start and end
 * padding. The line thickness comes from a dimension resource and can be changed at runtime.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import pdb.app.base.R
import unnamed.ViewUtils

class DividerCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_line_height).toFloat()
        set(value) {
            invalidate()
            field = value
        }

    init {
        dividerPaint.color = ViewUtils.getColor(context, R.color.divider_color)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A zero or negative height turns the divider off without hiding the view.
        if(dividerHeight <= 0f) {
            return
        }
        // The rectangle covers the bottom dividerHeight pixels, for example the last 2 rows if the
        // dimension resolves to 2px.
        canvas.drawRect(
            paddingStart.toFloat(),
            height - dividerHeight,
            width.toFloat() - paddingEnd,
            height.toFloat(),
            dividerPaint
        )
    }
}
