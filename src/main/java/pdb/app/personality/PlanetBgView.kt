/*
 * Draws a large circle whose centre sits bottomInset above the view's bottom edge, so only its
 * upper arc shows. The circle is filled with the window background colour and a soft shadow, then
 * overlaid with a thin vertical gradient band at its top edge. Nothing is drawn until
 * enablePlanetMode is true. The setter prepares the fill paint, and onDraw refreshes the gradient
 * before drawing both circles with the same centre and radius.
 */
package pdb.app.personality

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.getColor
import unnamed.withAlpha

class PlanetBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    var topOffset: Float = 0f

    private val bottomInset = 50.dpToPx(context)

    /**
     * The radius reaches from the circle's centre up to topOffset below the view's top. With
     * height 1000, bottomInset 150 and topOffset 100, it is 750.
     */
    private val bgRadius: Float
        get() = (height - bottomInset).toFloat() - topOffset


    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var gradientSpan = 0f

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var enablePlanetMode: Boolean = false
        set(value) {
            if (value != field) {
                bgPaint.color =
                    getColor(context, pdb.app.base.R.color.window_bg)

                // #9BBAE8
                val baseColor = Color.parseColor("#9BBAE8").withAlpha(0.5f)
                bgPaint.setShadowLayer(
                    146.dpToPxFloat(context),
                    0f, 0f, baseColor
                )

            }
            field = value
        }

    /**
     * Rebuilds the shader only when the diameter changes. The gradient runs from the circle's top
     * edge (y = topOffset) down by 2% of the diameter. With radius 750 that band is 30 px deep,
     * and CLAMP keeps the end colour for everything below it.
     */
    fun updateGradient() {
        val radius = bgRadius
        val span = radius * 2
        if (gradientSpan != span) {
            gradientSpan = span
            val centerX = width * 0.5f
            val centerY = height - bottomInset - bgRadius

            val offset = (gradientSpan * 0.02f)

            val startX = centerX
            val startY = centerY
            val endX = centerX
            val endY = centerY + offset


            gradientPaint.color = bgPaint.color

            val startColor = Color.parseColor("#B0B6D6").withAlpha(0.12f)
            val endColor = Color.parseColor("#07080D").withAlpha(0.12f)
            gradientPaint.shader = LinearGradient(
                startX, startY,
                endX, endY,
                startColor, endColor,
                Shader.TileMode.CLAMP
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (enablePlanetMode) {
            updateGradient()
            canvas.drawCircle(width / 2f, height.toFloat() - bottomInset, bgRadius, bgPaint)
            canvas.drawCircle(width / 2f, height.toFloat() - bottomInset, bgRadius, gradientPaint)
        }
    }
}
