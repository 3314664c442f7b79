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
 * A round rect of corner [radius] (pixels) filled with one colour and outlined with a horizontal
 * gradient: the border colours run from [setGradientBorderGradient]'s start to end fraction.
 */
class GradientBorderDrawable(private val radius: Float) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var startFraction = 0f
    private var endFraction = 1f
    private var startColor = 0
    private var endColor = 0
    private val rect = RectF()

    fun setGradientBorderGradient(start: Float, end: Float, startColor: Int, endColor: Int) {
        startFraction = start
        endFraction = end
        this.startColor = startColor
        this.endColor = endColor
        invalidateSelf()
    }

    /** The fill colour inside the border and the border's width in pixels. */
    fun setGradientBorderWidth(fillColor: Int, width: Float) {
        fillPaint.color = fillColor
        borderPaint.strokeWidth = width
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val half = borderPaint.strokeWidth / 2f
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half)
        val r = minOf(radius, rect.height() / 2f)
        canvas.drawRoundRect(rect, r, r, fillPaint)
        if (borderPaint.strokeWidth > 0f) {
            val w = bounds.width().toFloat()
            borderPaint.shader = LinearGradient(
                bounds.left + w * startFraction, 0f, bounds.left + w * endFraction, 0f,
                startColor, endColor, Shader.TileMode.CLAMP
            )
            canvas.drawRoundRect(rect, r, r, borderPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        borderPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        borderPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
