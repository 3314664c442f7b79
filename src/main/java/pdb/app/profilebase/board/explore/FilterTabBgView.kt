/*
 * Paints rectangles in the content background colour over the left edge of the view: the top half,
 * the bottom half, or both, as the two flags choose. This covers the rounded left corners of
 * whatever background is drawn beneath, so that side looks square.
 */
package pdb.app.profilebase.board.explore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import pdb.app.base.R
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.dpToPxFloat

class FilterTabBgView : View {

    /**
     * Each patch is cornerRadius wide and half the view tall. At density 2 that is 16px wide, and
     * on a 40px tall view each patch is 20px high.
     */
    private val cornerRadius: Float = 8.dpToPxFloat(context)
    private val bgPaint: Paint
    /**
     * Setting these flags does not request a redraw, so a change shows only on the next draw.
     */
    var hideLeftTopCorner: Boolean = false
    var hideLeftBottomCorner: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.color = context.colorOf(R.color.content_bg)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hideLeftTopCorner) {
            canvas.drawRect(0f, 0f, cornerRadius, height / 2f, bgPaint)
        }
        if (hideLeftBottomCorner) {
            canvas.drawRect(0f, height / 2f, cornerRadius, height.toFloat(), bgPaint)
        }
    }
}
