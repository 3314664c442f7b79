/*
 * Replaces a text range with one or two drawables side by side. The first drawable is sized from a
 * BadgeSizeSpan found on the same range. The line's font metrics are widened so a badge taller
 * than the text is not clipped. Both getSize and draw run layout, so the bounds are set before the
 * span is measured and again before it is drawn.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.style.ReplacementSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A badge drawn in place of the text it covers, centred on the line: the image [drawableRes],
 * then [drawableRight] (with its own bounds) beside it. A [BadgeSizeSpan] over the same text sets
 * the image's size; without one the image keeps its own size.
 */
class BadgeImageSpan(
    context: Context,
    @DrawableRes drawableRes: Int,
    private val drawableRight: Drawable? = null,
) : ReplacementSpan() {

    /**
     * Calling mutate gives this span its own drawable state, not shared with other drawables
     * loaded from the same resource.
     */
    private val drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)?.mutate()

    /**
     * Sets the main drawable's bounds and returns the total width. Without a main drawable, only
     * drawableRight's existing bounds count, and the width is 0 if both drawables are missing.
     * Example: a 40x20 BadgeSizeSpan and a right drawable 12 wide give a width of 52.
     */
    private fun layout(text: CharSequence?, start: Int, end: Int): Int {
        val d = drawable ?: return drawableRight?.bounds?.width() ?: 0
        val size = (text as? Spanned)?.getSpans(start, end, BadgeSizeSpan::class.java)?.firstOrNull()
        d.setBounds(0, 0, size?.width ?: d.intrinsicWidth, size?.height ?: d.intrinsicHeight)
        return d.bounds.width() + (drawableRight?.bounds?.width() ?: 0)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val width = layout(text, start, end)
        val height = maxOf(drawable?.bounds?.height() ?: 0, drawableRight?.bounds?.height() ?: 0)
        if (fm != null) {
            // When the badge is taller than the text, the extra height is split evenly above and
            // below. Text height 30 and badge height 40 give an extra of 5, so ascent moves up 5
            // and descent moves down 5. Integer division drops an odd pixel.
            val textHeight = fm.descent - fm.ascent
            if (height > textHeight) {
                val extra = (height - textHeight) / 2
                fm.ascent -= extra
                fm.descent += extra
                fm.top = fm.ascent
                fm.bottom = fm.descent
            }
        }
        return width
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        // The bounds are set again so the drawn size matches the width getSize reported for the
        // same range.
        layout(text, start, end)
        val fm = paint.fontMetricsInt
        // This is the text's vertical centre relative to the baseline y; ascent is negative, so it
        // sits above the baseline. Each drawable is centred on it and placed right after the
        // previous one.
        val centerY = y + (fm.descent + fm.ascent) / 2f
        var left = x
        listOfNotNull(drawable, drawableRight).forEach { d ->
            canvas.save()
            canvas.translate(left, centerY - d.bounds.height() / 2f)
            d.draw(canvas)
            canvas.restore()
            left += d.bounds.width()
        }
    }
}
