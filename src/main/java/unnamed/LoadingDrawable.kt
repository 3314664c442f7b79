/*
 * Draws a twelve-spoke spinner whose brightest spoke steps round as a ValueAnimator cycles a frame
 * index; each update invalidates the drawable, which redraws the spokes with fading alphas.
 * Starting and stopping only drive the animator, and draw shows nothing while it is stopped.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import kotlin.math.min

/**
 * A spinner of [size] pixels drawn at the centre of its bounds, in [color]; used as a view's
 * foreground while it loads. It draws only while running (see [setLoading]).
 */
class LoadingDrawable(private val size: Int, @ColorInt color: Int) : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
    }
    private var frame = 0
    /**
     * The alpha set from outside; draw overwrites paint.alpha per spoke, so each fade is computed
     * from this value.
     */
    private var baseAlpha = paint.alpha
    /**
     * Cycles 0 to 11 every 800 ms linearly, so each spoke leads for about 67 ms; with infinite
     * repeats it keeps invalidating until stop() cancels it.
     */
    private val animator = ValueAnimator.ofInt(0, SPOKES - 1).apply {
        duration = 800L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            frame = it.animatedValue as Int
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        if (!animator.isRunning) return
        val b = bounds
        // Never larger than size or the smaller side of the bounds: size 48 in 100x30 bounds gives
        // radius 15.
        val radius = min(size, min(b.width(), b.height())) / 2f
        if (radius <= 0f) return
        paint.strokeWidth = radius / 6f
        canvas.save()
        canvas.translate(b.exactCenterX(), b.exactCenterY())
        for (i in 0 until SPOKES) {
            // At frame 0, spoke 0 gets 1/12 of baseAlpha (255 gives 21) and spoke 11 the full
            // value; each next frame moves the full spoke one step clockwise, to spoke 0, then 1.
            paint.alpha = baseAlpha * ((i + SPOKES - frame) % SPOKES + 1) / SPOKES
            // Each spoke runs from half the radius out to the radius, straight up, then the canvas
            // turns 30 degrees for the next.
            canvas.drawLine(0f, -radius / 2f, 0f, -radius, paint)
            canvas.rotate(360f / SPOKES)
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        baseAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun start() {
        if (!animator.isRunning) animator.start()
    }

    /**
     * Cancelling leaves frame as is; the invalidate makes draw run once more and, with the
     * animator stopped, clear the spinner.
     */
    override fun stop() {
        animator.cancel()
        invalidateSelf()
    }

    override fun isRunning(): Boolean = animator.isRunning

    val isAnimating: Boolean get() = animator.isRunning

    fun setAnimating(animating: Boolean) = if (animating) start() else stop()

    fun setLoading(loading: Boolean) = setAnimating(loading)

    fun setRunning(running: Boolean) = setAnimating(running)

    private companion object {
        const val SPOKES = 12
    }
}

typealias LoadingForegroundDrawable = LoadingDrawable
