package pdb.app.base.span

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned

/** Told when a sensitive span left the text. */
interface SpanListener {
    fun onSpanRemoved(span: Any)
}

/**
 * Watches the spans of an editable: a sensitive [Span] whose text was edited is removed, and the
 * listener hears of every sensitive span that goes. Selection moves are passed to the spans they
 * enter or leave.
 */
class SpanWatcher(
    private val listener: SpanListener,
    private val isSensitiveSpan: (Any) -> Boolean,
) : android.text.SpanWatcher {

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
        if (isSensitiveSpan(what)) listener.onSpanRemoved(what)
    }

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what === Selection.SELECTION_END || what === Selection.SELECTION_START) {
            text.getSpans(0, text.length, Span::class.java).forEach {
                val start = text.getSpanStart(it)
                val end = text.getSpanEnd(it)
                it.onSelectionChanged(nstart in (start + 1) until end)
            }
            return
        }
        if (what is Span && isSensitiveSpan(what) && what.isModified(text)) {
            text.removeSpan(what)
        }
    }
}

/** Makes editables that carry the watcher over their whole text. */
class EditableFactory(private val watcher: SpanWatcher) : Editable.Factory() {
    override fun newEditable(source: CharSequence): Editable =
        SpannableStringBuilder.valueOf(source).apply {
            setSpan(watcher, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE or (100 shl Spanned.SPAN_PRIORITY_SHIFT))
        }
}
