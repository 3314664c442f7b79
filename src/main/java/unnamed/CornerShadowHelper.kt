package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/** Which corners of a [CornerShadowDrawable] are rounded; [flag] is the bit mask. */
enum class CornerFlag(val flag: Int) {
    TOP_LEFT(1),
    TOP_RIGHT(2),
    BOTTOM_RIGHT(4),
    BOTTOM_LEFT(8),
    TOP(3),
    BOTTOM(12),
    LEFT(9),
    RIGHT(6),
    ALL(15),
}

typealias CornerFlags = CornerFlag

/**
 * Geometry and painting of [CornerShadowDrawable]: per-corner radii (index 0 top-left, then
 * clockwise), the content path, the shadow inset and an optional outline.
 */
class CornerShadowHelper {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    /** x and y radius of each corner: [rx0, ry0, rx1, ry1, ...]. */
    private val radii = FloatArray(8)
    private val rect = RectF()
    private val path = Path()
    private var width = 0
    private var height = 0
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f

    var strokeWidth = 0f
        set(value) {
            field = value
            strokePaint.strokeWidth = value
        }

    var strokeColor: Int
        get() = strokePaint.color
        set(value) {
            strokePaint.color = value
        }

    fun setCorners(radiusX: Float, radiusY: Float, flags: Int) {
        for (corner in 0 until 4) {
            val on = flags and (1 shl corner) != 0
            radii[corner * 2] = if (on) radiusX else 0f
            radii[corner * 2 + 1] = if (on) radiusY else 0f
        }
        rebuild()
    }

    fun setCornerRadius(corner: Int, radius: Float) {
        if (corner !in 0 until 4) return
        radii[corner * 2] = radius
        radii[corner * 2 + 1] = radius
        rebuild()
    }

    /** Insets the content so a shadow of this size stays inside the bounds. */
    fun setShadowDimensions(radius: Float, dx: Float, dy: Float) {
        shadowRadius = radius
        shadowDx = dx
        shadowDy = dy
        rebuild()
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        rebuild()
    }

    private fun rebuild() {
        val inset = strokeWidth / 2
        rect.set(
            shadowRadius - minOf(shadowDx, 0f) + inset,
            shadowRadius - minOf(shadowDy, 0f) + inset,
            width - shadowRadius - maxOf(shadowDx, 0f) - inset,
            height - shadowRadius - maxOf(shadowDy, 0f) - inset
        )
        path.reset()
        if (rect.width() > 0 && rect.height() > 0) {
            path.addRoundRect(rect, radii, Path.Direction.CW)
        }
    }

    fun drawContent(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /** The shadow is drawn with the content through the paint's shadow layer; this adds the outline. */
    fun drawShadow(canvas: Canvas) {
        if (strokeWidth > 0f) {
            canvas.drawPath(path, strokePaint)
        }
    }
}
