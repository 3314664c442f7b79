/*
 * The constructor either takes the given drawable or loads the resource through load. A drawable
 * passed in keeps its own bounds and gets no tint. getSize and draw both centre the image on the
 * middle of the font, (ascent + descent) / 2, so the space the line reserves matches where the
 * image is drawn.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * An image span drawn centred on the text line: [drawable] when given, else [resId] at [size]
 * (pixels; the drawable's own size when null), tinted with [tint].
 */
class CenterImageSpan(
    context: Context,
    @DrawableRes resId: Int,
    size: Pair<Int, Int>? = null,
    tint: Int? = null,
    drawable: Drawable? = null
) : ImageSpan(drawable ?: load(context, resId, size, tint)) {

    /**
     * Grows the line to fit the image around the font's middle. With ascent -40, descent 10 and an
     * image 60 high, the centre is -15, so ascent becomes -45 and descent 15. The width is
     * rect.right, because the bounds start at 0.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val font = paint.fontMetricsInt
            val center = (font.descent + font.ascent) / 2
            fm.ascent = minOf(font.ascent, center - rect.height() / 2)
            fm.descent = maxOf(font.descent, center + rect.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        val font = paint.fontMetricsInt
        // Baseline plus the font's centre, minus half the image height. With y 100, centre -15 and
        // height 60, the image spans 55 to 115, centred at 85.
        val transY = y + (font.descent + font.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    private companion object {
        fun load(context: Context, resId: Int, size: Pair<Int, Int>?, tint: Int?): Drawable {
            // mutate gives this span its own drawable state, so the bounds and tint set here don't
            // reach other users of the same resource.
            val d = ContextCompat.getDrawable(context, resId)!!.mutate()
            if (size != null) {
                d.setBounds(0, 0, size.first, size.second)
            } else {
                d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            }
            // SRC_IN keeps the drawable's shape and alpha and fills it with the tint colour.
            if (tint != null) d.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
            return d
        }
    }
}
