/*
 * Draws a horizontal progress bar as a rounded rectangle filled with a left-to-right gradient from
 * a theme colour to the same colour at about 68% opacity. Setting progress redraws the bar, and
 * onSizeChanged rebuilds the gradient for each new size.
 */
package pdb.app.profilebase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.ColorUtils

import pdb.app.base.R

import unnamed.getColorCompat

class VoteProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val startColor = context.getColorCompat(R.color.pbdgreen_04)
    private val endColor = ColorUtils.setAlphaComponent(startColor, (0.68f * 255).toInt())
    private val gradientColors = intArrayOf(startColor, endColor)

    /**
     * Used as a fraction of the view's width, so 0.5 on a 200px view fills 100px; no clamping is
     * done here.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        // Half the height turns the bar's ends into semicircles.
        val cornerRadius = height / 2f
        canvas?.drawRoundRect(
            0f, 0f, width * progress, height.toFloat(), cornerRadius, cornerRadius, progressPaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val middle = h / 2f
        // The gradient spans the whole width rather than the filled part, so a partial bar shows
        // only the start of the fade.
        progressPaint.shader = LinearGradient(
            0f, middle, w.toFloat(), middle, gradientColors, null, Shader.TileMode.CLAMP
        )
    }
}
