/*
 * A Drawable that hands shape, stroke and shadow drawing to a CornerShadowHelper and exposes that
 * helper's Paint. Gradient settings are stored as well as applied, because LinearGradient
 * coordinates are pixels of the current bounds, and onBoundsChange rebuilds the shader whenever
 * the bounds change. There are two gradient modes: angle mode (angle >= 0) and fraction mode
 * (angle = -1 with both fractions in 0..1). Setting one mode writes the other's marker so the
 * rebuild picks the right mode. draw paints the content first and the shadow after it.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

import kotlin.math.max

/**
 *
 * [CornerShadowDrawable] 表示一个可绘制对象，它的阴影具有不同的圆角
 */
class CornerShadowDrawable : Drawable {
    /**
     * Fractions of the width where the gradient starts and ends; -1 marks angle mode.
     */
    private var gradientStart = 0f
    private var gradientEnd = 0f
    /**
     * -1 means fraction mode; onBoundsChange rebuilds an angle gradient only when this is >= 0.
     */
    private var angle = 0
    private var startColor = 0
    private var endColor = 0
    /**
     * Becomes true after either gradient setter is called, so onBoundsChange rebuilds the shader
     * from then on.
     */
    private var hasGradient = false
    private var shadowRadius = 0F
    private var shadowDx = 0F
    private var shadowDy = 0F

    private val helper = CornerShadowHelper()

    /**
     * @param radiusX x悬角的半径
     * @param radiusY y悬角的半径
     */
    constructor(
        radiusX: Float,
        radiusY: Float = radiusX,
        cornerFlag: CornerFlag = CornerFlag.ALL
    ) {
        // The paint keeps its default colour here; only the corners are set.
        helper.setCorners(radiusX, radiusY, cornerFlag.flag)
    }

    /**
     * 画笔颜色
     */
    constructor(
        @ColorInt color: Int,
        radius: Float,
        radiusY: Float = radius,
        cornerFlag: CornerFlag = CornerFlag.ALL
    ) : this(radius, radiusY, cornerFlag) {
        paint.color = color
    }

    /**
     * @param color 画笔颜色
     * @param radius 角的半径
     * @param cornerFlags 圆角开关设置
     * @see CornerFlag
     */
    constructor(
        @ColorInt color: Int,
        radius: Float,
        radiusY: Float,
        cornerFlags: Int
    ) {
        // Takes raw corner bit flags instead of a CornerFlag value.
        helper.setCorners(radius, radiusY, cornerFlags)
        paint.color = color
    }

    /**
     * The helper owns this paint, so colour, shader, shadow layer, alpha and colour filter set
     * here change what the helper draws.
     */
    val paint: Paint
        get() = helper.paint

    fun applyOrientation(angle: Int, @ColorInt startColor: Int, @ColorInt endColor: Int) {
        // Only multiples of 45 from 0 to 315 map to an orientation. Any other angle gives null and
        // falls to the else branch, which is top to bottom.
        val orientation = when (angle) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TR_BL
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            315 -> GradientDrawable.Orientation.TL_BR
            else -> null
        }

        // Uses the right and bottom edges as the extent, so coordinates are measured from the
        // canvas origin; they equal width and height when the bounds start at 0,0.
        val width = bounds.right.toFloat()
        val height = bounds.bottom.toFloat()

        val x0: Float
        val y0: Float
        val x1: Float
        val y1: Float

        // For example, 45 gives BL_TR, and with bounds 0,0,200,100 the gradient runs from (0,100)
        // to (200,0).
        when (orientation) {
            GradientDrawable.Orientation.TOP_BOTTOM -> {
                x0 = 0f
                y0 = 0f
                x1 = 0f
                y1 = height
            }
            GradientDrawable.Orientation.TR_BL -> {
                x0 = width
                y0 = 0f
                x1 = 0f
                y1 = height
            }
            GradientDrawable.Orientation.RIGHT_LEFT -> {
                x0 = width
                y0 = 0f
                x1 = 0f
                y1 = 0f
            }
            GradientDrawable.Orientation.BR_TL -> {
                x0 = width
                y0 = height
                x1 = 0f
                y1 = 0f
            }
            GradientDrawable.Orientation.BOTTOM_TOP -> {
                x0 = 0f
                y0 = height
                x1 = 0f
                y1 = 0f
            }
            GradientDrawable.Orientation.BL_TR -> {
                x0 = 0f
                y0 = height
                x1 = width
                y1 = 0f
            }
            GradientDrawable.Orientation.LEFT_RIGHT -> {
                x0 = 0f
                y0 = 0f
                x1 = width
                y1 = 0f
            }
            else -> {
                x0 = 0f
                y0 = 0f
                x1 = 0f
                y1 = height
            }
        }

        // CLAMP fills the area past each end point with that end's colour.
        paint.shader = LinearGradient(x0, y0, x1, y1, startColor, endColor, Shader.TileMode.CLAMP)
    }

    /**
     * 内容颜色
     */
    fun setPaintColor(@ColorInt color: Int) {
        // Changes only the solid colour; a shader that was set earlier stays on the paint.
        paint.color = color
    }

    /** An outline of [width] px in [color] around the content. */
    fun setBorder(@ColorInt color: Int, width: Float) {
        helper.strokeColor = color
        helper.strokeWidth = width
        invalidateSelf()
    }

    /**
     * @param corner 角标
     * @param radius 半径
     */
    fun updateCornerRadius(corner: Int, radius: Float) {
        // Which corner an index selects is decided by the helper.
        helper.setCornerRadius(corner, radius)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // 绘制内容
        if (paint.color != Color.TRANSPARENT) { // 内容不透明时，绘制
            helper.drawContent(canvas)
        }
        if (shadowVisible) {
            // 绘制阴影
            helper.drawShadow(canvas)
        }
    }

    /**
     * 以水平方向进行渐变
     * @param gradientStart 起始位置
     * @param gradientEnd 结束位置
     * @param startColor 起始颜色
     * @param endColor 结束颜色
     */
    fun setGradientFractions(
        @FloatRange(from = 0.0, to = 1.0)
        gradientStart: Float,
        @FloatRange(from = 0.0, to = 1.0)
        gradientEnd: Float,
        @ColorInt startColor: Int, @ColorInt endColor: Int
    ) {
        // angle = -1 sends onBoundsChange to the fraction branch.
        hasGradient = true
        angle = -1
        this.gradientStart = gradientStart
        this.gradientEnd = gradientEnd
        this.startColor = startColor
        this.endColor = endColor
        // Width 200 with fractions 0.25 and 0.75 gives x0 = 50, x1 = 150; both ends lie on the
        // top edge, so it runs horizontally.
        val x0 = bounds.width() * gradientStart
        val x1 = bounds.width() * gradientEnd
        paint.shader = LinearGradient(
            x0, 0F, x1, 0F,
            startColor, endColor, Shader.TileMode.CLAMP
        )
    }

    /**
     * 渐变方向分为八种，[angle] 取角度值表示，左右为 0度、180度，上下为 270度、90度。
     * 角度必须为45的倍数
     *
     * @param angle 渐变角度
     * @param startColor 起始色，即左位置（角度为 0度），右位置（角度为 180度），上位置（角度为 270度），左下位置（角度为 45度）等等
     * @param endColor 结束色，即右位置（角度为 0度），左位置（角度为 180度），下位置（角度为 270度）等等
     */
    fun setAngleGradient(angle: Int, @ColorInt startColor: Int, @ColorInt endColor: Int) {
        hasGradient = true
        // Sets the fractions to -1 so they fail the 0..1 check and this angle gradient is the one
        // rebuilt.
        gradientStart = -1f
        gradientEnd = -1f
        this.angle = angle
        this.startColor = startColor
        this.endColor = endColor
        // The shader is built from the bounds as they are now; onBoundsChange builds it again once
        // real bounds arrive.
        applyOrientation(angle, startColor, endColor)
    }

    /**
     * 给内容颜色应用阴影
     * @param radius 阴影半径
     * @param dx x偏移量
     * @param dy y偏移量
     * @param color 阴影颜色
     * @see Paint.setShadowLayer
     */
    fun applyShadowLayer(radius: Float, dx: Float, dy: Float, @ColorInt color: Int) {
        paint.setShadowLayer(radius, dx, dy, color)
    }

    /**
     * Reported as translucent because the rounded corners and the shadow leave pixels transparent.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * An outline of [strokeWidth] px around the content and a soft shadow of [shadowRadius];
     * 0 turns each off.
     */
    fun setShadowStyle(strokeWidth: Int, shadowRadius: Float) {
        // After the stroke width changes, the current size is passed to the helper again below.
        helper.strokeWidth = strokeWidth.toFloat()
        if (shadowRadius > 0f) {
            // A fixed translucent black shadow with no offset; a radius of 0 or less removes the
            // shadow layer.
            applyShadowLayer(shadowRadius, 0f, 0f, 0x33000000)
        } else {
            paint.clearShadowLayer()
        }
        helper.setSize(bounds.width(), bounds.height())
        invalidateSelf()
    }


    private var shadowVisible = true

    /**
     * shadowCornerRadius is max(dx, dy) + radius, truncated. With radius 8, dx 2 and dy 4 it is
     * 12: corner 0 gets radius 24, and the view padding is left 12, top 12, right 14, bottom 16.
     */
    fun setShadow(
        shadowRadius: Float,
        shadowDx: Float,
        shadowDy: Float,
        @ColorInt color: Int,
        view: View? = null,
        shadowCorner: Boolean = true
    ) {
        //设置阴影的圆角
        val shadowCornerRadius = (max(shadowDx, shadowDy) + shadowRadius).toInt()
        // With shadowCorner set, only corner 0 is changed, to twice the value; otherwise the
        // shadow sizes are passed to the helper and the corners stay as they are.
        if (shadowCorner) {
            updateCornerRadius(0, (2 * shadowCornerRadius).toFloat())
        } else {
            helper.setShadowDimensions(shadowRadius, shadowDx, shadowDy)
        }
        this.shadowDx = shadowDx
        this.shadowDy = shadowDy
        this.shadowRadius = shadowRadius
        //给内容应用阴影
        applyShadowLayer(shadowRadius, shadowDx, shadowDy, color)
        //设置view的padding，以适应阴影圆角
        view?.setPadding(
            shadowCornerRadius + if (shadowDx > 0) 0 else -shadowDx.toInt(),
            shadowCornerRadius + if (shadowDy > 0) 0 else -shadowDy.toInt(),
            shadowCornerRadius + if (shadowDx > 0) shadowDx.toInt() else 0,
            shadowCornerRadius + if (shadowDy > 0) shadowDy.toInt() else 0
        )
        //刷新
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        if (hasGradient) {
            // Angle mode is checked first; fraction mode is rebuilt only when both stored
            // fractions are in 0..1.
            if (angle >= 0) setAngleGradient(
                angle,
                startColor,
                endColor
            ) else if (gradientStart in 0f..1f && gradientEnd in 0f..1f) {
                setGradientFractions(gradientStart, gradientEnd, startColor, endColor)
            }
        }
        // The helper gets the new size on every bounds change, whether or not a gradient is set.
        helper.setSize(bounds.width(), bounds.height())
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun setTint(tintColor: Int) {
        // The tint replaces the paint colour directly instead of adding a tint filter; any shader
        // is left on the paint.
        paint.color = tintColor
        invalidateSelf()
    }
}
