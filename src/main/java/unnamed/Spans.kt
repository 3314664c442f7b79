package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Size of an icon in pixels. */
data class IconSize(val width: Int, val height: Int)

/**
 * An icon drawn in place of the text it covers, centred on the line: [drawable] when given (with
 * its bounds), else the resource [resId] at [size] or its own size, tinted with [tint].
 */
class IconSpan @JvmOverloads constructor(
    context: Context,
    @DrawableRes resId: Int,
    size: IconSize? = null,
    @ColorInt tint: Int? = null,
    drawable: Drawable? = null,
) : ReplacementSpan() {

    private val icon: Drawable? = (drawable ?: ContextCompat.getDrawable(context, resId)?.mutate())?.also { d ->
        if (d.bounds.isEmpty) {
            d.setBounds(0, 0, size?.width ?: d.intrinsicWidth, size?.height ?: d.intrinsicHeight)
        }
        tint?.let { d.setTint(it) }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = icon?.bounds ?: return 0
        if (fm != null) {
            val textHeight = fm.descent - fm.ascent
            if (bounds.height() > textHeight) {
                val extra = (bounds.height() - textHeight) / 2
                fm.ascent -= extra
                fm.descent += extra
                fm.top = fm.ascent
                fm.bottom = fm.descent
            }
        }
        return bounds.width()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val d = icon ?: return
        val fm = paint.fontMetricsInt
        val centerY = y + (fm.descent + fm.ascent) / 2f
        canvas.save()
        canvas.translate(x, centerY - d.bounds.height() / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}

/** Draws the text it covers in [typeface]. */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = typeface
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.typeface = typeface
    }
}

/** Reports a span set at an invalid range of a PBDTextView.RangeSafeSpannable. */
object SpanCallback : () -> Unit {
    override fun invoke() {
        Logger.warn("Span", "span dropped: invalid range")
    }
}
