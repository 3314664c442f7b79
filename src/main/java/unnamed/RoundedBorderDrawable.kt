/*
 * Draws a pill shape: a filled rounded rectangle with a thin outline over it. Both use a corner
 * radius of half the bounds height. One Paint serves both passes, and draw sets its colour, style
 * and width again before each pass. Because of this, setAlpha and setColorFilter affect both the
 * fill and the outline.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import pdb.app.base.R

class RoundedBorderDrawable(
    context: Context,
    val strokeColor: Int = context.getColorCompat(R.color.solid_whitetrans_01),
    val fillColor: Int = context.getColorCompat(R.color.sematic_mask2)
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokeWidth = 1.toPx()

    override fun draw(canvas: Canvas) {
        // A stroke is centred on its path. Insetting the outline by half its width keeps it inside
        // the bounds, so a 2 px stroke is inset by 1 px.
        val strokeOffset = strokeWidth / 2f
        val radius = bounds.height() / 2f

        paint.color = fillColor
        paint.style = Paint.Style.FILL
        // Resets the width left over from the stroke pass of an earlier draw.
        paint.strokeWidth = 0f
        canvas.drawRoundRect(
            bounds.left.toFloat(), bounds.top.toFloat(),
            bounds.right.toFloat(), bounds.bottom.toFloat(),
            radius, radius, paint
        )

        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        canvas.drawRoundRect(
            bounds.left.toFloat() + strokeOffset, bounds.top.toFloat() + strokeOffset,
            bounds.right.toFloat() - strokeOffset,
            bounds.bottom.toFloat() - strokeOffset,
            radius, radius, paint
        )
    }

    /**
     * Reported as translucent because setAlpha can make the paint partly transparent.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }
}
