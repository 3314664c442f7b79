/*
 * Draws a round-rect overlay in one colour only while the view reports the pressed state. Its own
 * pressed flag, updated from state changes, decides whether draw paints anything.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A foreground that covers its view with [color] in a round rect of [radius] while pressed. */
class PressedForegroundDrawable(private val radius: Int, color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val rect = RectF()
    private var pressed = false

    /**
     * Without this, the view would not pass its state changes to onStateChange.
     */
    override fun isStateful(): Boolean = true

    /**
     * Returns true only when the pressed flag flips. Repeated states with the same pressed value
     * cause no redraw.
     */
    override fun onStateChange(state: IntArray): Boolean {
        val now = state.contains(android.R.attr.state_pressed)
        if (now == pressed) return false
        pressed = now
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        // When not pressed, nothing is drawn, so the view shows through untouched.
        if (!pressed) return
        rect.set(bounds)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
    }

    /**
     * Alpha and colour filter act on the shared paint, so they apply to the next pressed draw.
     */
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
