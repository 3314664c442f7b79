package unnamed

import android.text.Layout

/**
 * Supplies the collapsed text of a ReadMoreTextView: what it already holds for an id, and the text
 * cut to fit the laid-out lines (null keeps the full text).
 */
interface ContentLoader {
    fun load(id: String): CharSequence?

    fun layoutContent(id: String, layout: Layout?, strategy: BreakLineStrategy): CharSequence?

    /** How a collapsed text breaks: at most maxLines lines. */
    class BreakLineStrategy(val maxLines: Int)
}
