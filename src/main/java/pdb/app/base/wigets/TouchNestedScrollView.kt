/*
 * Lets this scroll view take upward drags from a nested child for itself first, while it can still
 * scroll down.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class TouchNestedScrollView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : NestedScrollView(context, set, defStyle) {

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Example: dy 30 with more content below scrolls this view by 30 and marks all 30 as
        // consumed.
        if (dy > 0 && canScrollVertically(1)) {
            scrollBy(0, dy)
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }
}
