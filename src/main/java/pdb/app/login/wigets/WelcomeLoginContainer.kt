/*
 * Paints the login background behind its children each time they are drawn. dispatchDraw fills a
 * rectangle from the top down to the larger of the first child's bottom and the view width. It
 * then draws a gradient, whose two stops are both bgColor, from there to the bottom, and only then
 * draws the children.
 */
package pdb.app.login.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.math.max

import pdb.app.login.R

import unnamed.childAt
import unnamed.resolveColor

class WelcomeLoginContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val bgColor = context.resolveColor(R.color.loginBgColor)
    private val gradientBackground = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bgColor, bgColor)
    )

    override fun dispatchDraw(canvas: Canvas) {
        paint.color = bgColor

        val childTop = childAt(0)?.bottom ?: 0
        // Taking the max keeps the fill at least as tall as the view is wide. For example, at
        // width 1080 a first child ending at 600 gives 1080, and one ending at 1500 gives 1500.
        canvas.drawRect(0f, 0f, width.toFloat(), max(childTop, width).toFloat(), paint)

        gradientBackground.setBounds(0, max(childTop, width), width, height)
        gradientBackground.draw(canvas)
        // Called last so the children are drawn over both background layers.
        super.dispatchDraw(canvas)
    }
}
