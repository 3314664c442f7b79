/*
 * Draws a spinner of twelve capsule-shaped spokes around the center, each drawn with a higher
 * alpha than the last. An infinite ValueAnimator rotates the spinner in 30-degree steps. start
 * registers the drawable as the update listener. stop removes all listeners before cancelling,
 * which is why start adds the listener again.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Animatable

class RotatingSpinnerDrawable : BasePaintDrawable(), Animatable,
    ValueAnimator.AnimatorUpdateListener {
    private var path: Path = Path()
    private var animator: ValueAnimator
    private var rotationDegrees = 0
    private var lastWidth = 0
    private var lastHeight = 0
    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width()
        val height = bounds.height()
        // Spoke radius, one twenty-second of the width but at least 1. A 44-pixel-wide drawable
        // gives 2.
        val diff: Float = Math.max(1f, width / 22f)
        // The spoke path is rebuilt only when the bounds size changes.
        if (lastWidth != width || lastHeight != height) {
            path.reset()
            // Two circles joined by a rectangle 4 radii long form a rounded bar on the right edge,
            // centered vertically.
            path.addCircle((width - diff), height / 2.toFloat(), diff, Path.Direction.CW)
            path.addRect(
                (width - diff) - 4 * diff,
                height / 2f - diff,
                (width - diff),
                height / 2f + diff,
                Path.Direction.CW
            )
            path.addCircle(
                (width - diff) - 4 * diff,
                height / 2.toFloat(),
                diff,
                Path.Direction.CW
            )
            lastWidth = width
            lastHeight = height
        }
        canvas.save()
        canvas.rotate(rotationDegrees.toFloat(), width / 2.toFloat(), height / 2.toFloat())
        for (i in 0..11) {
            paint.setAlpha((i + 5) * 17)
            // Rotations accumulate because the canvas is restored only after the loop. The first
            // spoke lands 30 degrees past rotationDegrees, and each following spoke another 30.
            canvas.rotate(30f, width / 2.toFloat(), height / 2.toFloat())
            canvas.drawPath(path, paint)
        }
        canvas.restore()
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Integer division snaps the value down to a multiple of 30, for example 1234 to 1230, so
        // the spinner jumps one spoke at a time.
        rotationDegrees = animation.animatedValue as Int / 30 * 30
        invalidateSelf()
    }

    override fun start() {
        if (!animator.isRunning) {
            animator.addUpdateListener(this)
            animator.start()
        }
    }

    override fun stop() {
        if (animator.isRunning) {
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }
    }

    init {
        // 30 to 3600 over 10 seconds is 119 steps of 30 degrees, roughly one every 84 ms. A null
        // interpolator makes the timing linear.
        animator = ValueAnimator.ofInt(30, 3600)
        animator.duration = 10000
        animator.interpolator = null
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
    }
}
