package unnamed

import android.view.View
import android.view.ViewGroup

/** Sets this view's top margin to [px] pixels. */
fun View.topMargin(px: Int) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.topMargin = px
    layoutParams = lp
}
