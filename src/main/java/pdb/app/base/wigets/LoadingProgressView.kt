/*
 * Draws a small circular progress indicator: a stroked outer ring with a filled pie wedge inside
 * it whose sweep follows progress. Sizes start from dp defaults, and the color and inner radius
 * can be overridden by attributes. Measurement derives one square side from the inner radius, gap
 * and stroke, and every progress change triggers a redraw.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.core.graphics.ColorUtils
import pdb.app.base.R
import unnamed.decimalDpToPxF
import unnamed.dpToPxF

class LoadingProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var innerRadius: Float = 0f
    private var strokeWidth: Float = 0f
    private var gap: Float = 0f

    /**
     * A fraction from 0 to 1. The setter does not clamp it, so any value reaches drawArc
     * unchanged, and each assignment invalidates so onDraw reads the new value.
     */
    @field:FloatRange(from = 0.0, to = 1.0)
    var progress: Float = 0.05f
        set(value) {
            field = value
            invalidate()
        }

    init {
        innerRadius = 6.dpToPxF(context)
        strokeWidth = 1.5.decimalDpToPxF(context)
        gap = 2.dpToPxF(context)

        // White at alpha 127 of 255, about half opaque. It is used only when lpvColor is not set.
        val defaultColor = ColorUtils.setAlphaComponent(Color.WHITE, 127)
        context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView).apply {
            try {
                paint.color = getColor(R.styleable.LoadingProgressView_lpvColor, defaultColor)
                innerRadius = getDimension(R.styleable.LoadingProgressView_lpvRadius, innerRadius)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Calls requestLayout rather than invalidate because the radius feeds the side length computed
     * in onMeasure.
     */
    fun setInnerRadius(radius: Float) {
        innerRadius = radius
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        val halfWidth = width / 2.0f
        val halfHeight = height / 2.0f

        // Outer ring, then a pie slice inside it for the progress
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        // The radius is inset by half the stroke because a stroke straddles its path, so this
        // keeps the ring inside the view's width.
        canvas.drawCircle(halfWidth, halfHeight, halfWidth - strokeWidth / 2, paint)
        paint.style = Paint.Style.FILL
        // The wedge's bounding box begins past the ring and the gap. With a 3 px stroke, a 4 px
        // gap and a 12 px radius, the box spans 7 to 31.
        val left = strokeWidth + gap
        // The sweep starts at -90°, which is 12 o'clock, and runs clockwise. A progress of 0.25
        // gives a 90° quarter, and useCenter true closes the arc into a pie slice.
        canvas.drawArc(
                left, left, left + 2 * innerRadius, left + 2 * innerRadius,
                -90.0f, progress * 360, true, paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Adding 0.5 rounds to the nearest pixel. For example, 12 + 4 + 3 = 19 gives a side of 38.
        // Both measure specs are ignored.
        val side = ((innerRadius + gap + strokeWidth) * 2 + 0.5).toInt()
        setMeasuredDimension(side, side)
    }
}
