package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/**
 * The "typing" dots: three dots that light up one after another while the drawable is visible.
 * Its size is 24x8dp unless the view gives it another.
 */
class TypingIndicatorDrawable(context: Context) : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF9E9E9E.toInt() }
    private val width = DensityUtils.dpToPx(24, context)
    private val height = DensityUtils.dpToPx(8, context)
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 3f).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidateSelf()
        }
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val radius = minOf(b.height() / 2f, b.width() / 6f)
        val step = b.width() / 3f
        val alpha = paint.alpha
        for (i in 0 until 3) {
            // The dot at the current phase is full, the others fade to a third.
            val distance = minOf(Math.abs(phase - i), 3 - Math.abs(phase - i))
            paint.alpha = (alpha * (1f - 0.66f * minOf(distance, 1f))).toInt()
            canvas.drawCircle(b.left + step * i + step / 2, b.exactCenterY(), radius, paint)
        }
        paint.alpha = alpha
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible) start() else stop()
        return super.setVisible(visible, restart)
    }

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun stop() = animator.cancel()

    override fun isRunning(): Boolean = animator.isRunning

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
