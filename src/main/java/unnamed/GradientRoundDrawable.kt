/*
 * Draws a rounded rectangle with a horizontal linear-gradient fill and an optional stroke. The
 * setters store the gradient and stroke, then invalidate. Draw rebuilds the shader from the
 * current bounds each time, so the gradient follows resizing.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A round rect of corner [radius] (pixels) filled with a horizontal gradient (from [setGradient]'s
 * start to end fraction of the width) and outlined with one colour ([setStroke]).
 */
class GradientRoundDrawable(private val radius: Float) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Fractions of the bounds' width where the gradient starts and ends; outside them the end
     * colours are clamped.
     */
    private var startFraction = 0f
    private var endFraction = 1f
    /**
     * Both colours start at 0, which is fully transparent, so nothing fills until setGradient is
     * called.
     */
    private var startColor = 0
    private var endColor = 0
    private val rect = RectF()

    fun setGradient(start: Float, end: Float, startColor: Int, endColor: Int) {
        startFraction = start
        endFraction = end
        this.startColor = startColor
        this.endColor = endColor
        invalidateSelf()
    }

    fun setStroke(color: Int, width: Float) {
        strokePaint.color = color
        strokePaint.strokeWidth = width
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // bounds; a width of 4 insets 2 px on each side.
        val half = strokePaint.strokeWidth / 2f
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half)
        // The radius is capped at half the height so short bounds draw a pill; radius 40 with
        // height 30 gives 15.
        val r = minOf(radius, rect.height() / 2f)
        val w = bounds.width().toFloat()
        fillPaint.shader = LinearGradient(
            bounds.left + w * startFraction, 0f, bounds.left + w * endFraction, 0f,
            startColor, endColor, Shader.TileMode.CLAMP
        )
        canvas.drawRoundRect(rect, r, r, fillPaint)
        // A width of 0 would still draw a hairline, so the stroke is skipped then.
        if (strokePaint.strokeWidth > 0f) {
            canvas.drawRoundRect(rect, r, r, strokePaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reports translucent, since the rounded corners leave pixels uncovered.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
