/*
 * A span that measures its text in one typeface, then draws it in that typeface and one colour.
 */
package unnamed

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Draws its text in [typeface] and [color]. */
class FontColorSpan(private val typeface: Typeface, private val color: Int) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        // Reusing the measure step makes the drawn glyphs match the measured size.
        updateMeasureState(paint)
        paint.color = color
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
