package unnamed

import android.text.Spannable
import android.view.View

/** A span that reacts to a long press on its text. */
interface LongClickableSpan {
    fun onLongClick(widget: View)
}

/** A clickable span that shows a pressed state while touched. */
interface TouchableSpan : LongClickableSpan {
    fun applyPressedState(pressed: Boolean)
}

/** A span the input editor tracks: told about selection and asked whether its text was edited. */
interface Span {
    fun onSelectionChanged(selected: Boolean)

    fun isModified(text: Spannable): Boolean
}

/** A view told whether the current touch landed on a clickable span. */
interface TouchSpanHitListener {
    fun setTouchSpanHit(hitSpan: Boolean)
}
