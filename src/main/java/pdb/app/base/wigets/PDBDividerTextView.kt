/*
 * Draws centred text with a horizontal line on each side at mid-height, each kept 8dp from the
 * text. The text is measured as one line, and the lines are skipped when no space is left for
 * them. Example: width 300, no padding, text 100 wide: each line is (300-100-16)/2 = 92, so the
 * left line runs from 0 to 92 and the right one from 208 to 300.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity

import unnamed.DensityUtils

class PDBDividerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : PBDTextView(context, attrs, defStyle) {

    init {
        gravity = Gravity.CENTER
    }

    var enableDivider = true

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val dividerGap = DensityUtils.dpInt(8, context)

    var dividerColor: Int? = null

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        super.onDraw(canvas)
        if (!enableDivider) return
        val width = text?.run {
            paint.measureText(this, 0, length)
        } ?: 0f
        val lineLength = (this.width - width - paddingStart - paddingEnd - dividerGap * 2) / 2
        if (lineLength <= 0) return
        // The line colour falls back to the current text colour.
        dividerPaint.color = dividerColor ?: paint.color
        canvas.drawLine(paddingStart.toFloat(), height / 2f, paddingStart + lineLength, height / 2f, dividerPaint)
        canvas.drawLine(
            paddingStart + dividerGap * 2 + width + lineLength,
            height / 2f,
            this.width - paddingEnd.toFloat(),
            height / 2f,
            dividerPaint
        )
    }

}
