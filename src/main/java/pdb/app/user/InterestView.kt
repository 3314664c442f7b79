/*
 * Lays out interest labels in rows of at most five, stacked in a vertical column inside a
 * horizontal scroller, and keeps shorter rows in view while the user scrolls. setInterests hides
 * the column for null or empty input. Otherwise it reuses or creates one horizontal row per chunk
 * and hands each row its chunk, a label factory and InterestItemBinder. It then trims leftover
 * rows. onScrollChanged reads the rows' measured widths, so it relies on layout having run after
 * the last setInterests.
 */
package pdb.app.user

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import pdb.app.base.wigets.PBDTextView
import unnamed.InterestItem
import unnamed.bindItems as bindChildren
import unnamed.childAt as childOrNull
import unnamed.dpToPx

class InterestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }.also { addView(it, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)) }

    /**
     * True only when the column holds no row views; hiding the column does not remove its rows.
     */
    fun isEmpty(): Boolean {
        return container.childCount <= 0
    }

    fun setInterests(interests: List<InterestItem>?) {
        if (interests.isNullOrEmpty()) {
            container.visibility = GONE
            return
        }
        container.visibility = VISIBLE
        // Five interests per row
        val groupInterests = interests.chunked(5)
        // With 12 interests the chunks hold 5, 5 and 2, so rows 0 to 2 are reused if present or
        // created in that order.
        groupInterests.forEachIndexed { i, list ->
            val itemGroup = container.childOrNull(i) as LinearLayout? ?: LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }.also {
                container.addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            }
            // The factory adds each new label to its row itself, with wrap-content size and the
            // dot drawable left of the text.
            itemGroup.bindChildren(list, { PBDTextView(context).apply {
                setTextSize(16f)
                gravity = Gravity.CENTER
                compoundDrawablePadding = dpToPx(2)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_interest_dot, 0, 0, 0)
                setFontWeight(700)
                setTextColor(Color.WHITE)
                setPadding(
                    dpToPx(4), paddingTop,
                    dpToPx(4), paddingBottom,
                )
                itemGroup.addView(this, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            } }, InterestItemBinder)
        }
        // With 3 chunks and 4 existing rows, removeViews(3, 1) drops only the last row.
        if (container.childCount > groupInterests.size) {
            container.removeViews(groupInterests.size, container.childCount - groupInterests.size)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val maxWidth = container.children.maxOf { it.measuredWidth }
        // Shorter rows follow the scroll by at most their width difference to the widest row
        container.children.forEach {
            val offset = maxWidth - it.measuredWidth
            if (offset > 0) {
                // If the widest row is 300px and this row is 200px, a scroll of 40 shifts it 40px,
                // but a scroll of 150 caps at 100px so its right edge lines up with the widest
                // row.
                it.translationX = l.coerceAtMost(offset).toFloat()
            }
        }
    }

    /**
     * Highlighted items are drawn at 0.7 alpha and all others at 0.3.
     */
    private object InterestItemBinder : (View, InterestItem) -> Unit {
        override fun invoke(view: View, item: InterestItem) {
            (view as PBDTextView).also {
                it.text = item.content
                it.alpha = if (item.isHighlighted()) 0.7f else 0.3f
            }
        }
    }

}
