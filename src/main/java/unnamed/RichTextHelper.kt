package unnamed

import android.text.Layout
import unnamed.ContentLoader.BreakLineStrategy

/**
 * The collapsed texts of a list's comments, kept by comment id, so a rebound row shows its cut
 * text at once instead of laying the full text out again.
 */
class RichTextHelper : ContentLoader {
    private val collapsed = HashMap<String, CharSequence>()

    override fun load(id: String): CharSequence? = collapsed[id]

    /** Cuts the text after the strategy's last line; a text that fits gives null (kept whole). */
    override fun layoutContent(id: String, layout: Layout?, strategy: BreakLineStrategy): CharSequence? {
        if (layout == null || layout.lineCount <= strategy.maxLines) return null
        val cut = layout.text.subSequence(0, layout.getLineEnd(strategy.maxLines - 1))
        collapsed[id] = cut
        return cut
    }

    companion object {
        /** Comments are text first, so they keep as many lines as a feed text without images. */
        fun defaultStyle(): BreakLineStrategy = ContentMode.NoImages
    }
}
