/*
 * Adds dividers between RecyclerView items: getItemOffsets reserves dividerSize pixels after each
 * item, below it for ORIENTATION_VERTICAL and to its right otherwise, and onDraw dispatches by
 * orientation. In horizontal mode drawHorizontalDividers paints a bar into that gap beside each
 * laid-out child. getItemOffsets and drawHorizontalDividers apply the same skip rules, from
 * endOffset, hideLastDivider, minPosition and hideFirstDivider, so reserved gaps and painted bars
 * stay in step. Settings are plain mutable fields, read on every layout and draw pass.
 */
package pdb.app.base.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration : RecyclerView.ItemDecoration() {
    /**
     * Thickness in pixels, used both as the reserved gap and as the painted bar's width.
     */
    var dividerSize = 0
    /**
     * Insets along the divider's length; when drawing horizontally they shorten the bar at the top
     * and bottom.
     */
    var paddingStart = 0
    var paddingEnd = 0
    var dividerPaint: Paint? = null

    var hideLastDivider = false
    var hideFirstDivider = false

    /**
     * Items whose layout position is below this get no gap and no divider; null turns the check
     * off.
     */
    var minPosition: Int? = null
    /**
     * Items this close to the end, counted as itemCount minus position, get no divider; with 10
     * items, a value of 2 hides the dividers of positions 8 and 9.
     */
    var endOffset: Int? = null

    var orientation = ORIENTATION_VERTICAL

    /**
     * Dividers span the parent's height minus its padding and paddingStart/paddingEnd.
     */
    fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        val startOffset = parent.paddingTop.toFloat() + paddingStart
        val endY = (parent.height - parent.paddingBottom - paddingEnd).toFloat()

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // A child inside endOffset ends the whole pass rather than being skipped, as does the
            // last item below, so no child after it is painted in this pass.
            val endOffset = this.endOffset
            if (endOffset != null) {
                if (getDistanceFromEnd(child, parent) <= endOffset) {
                    return
                }
            }
            if (hideLastDivider && isLastItem(child, parent)) {
                return
            }
            val minPosition = this.minPosition
            if (minPosition != null && getLayoutPosition(child) < minPosition) {
                continue
            }
            if (hideFirstDivider && isFirstItem(child, parent)) {
                continue
            }
            // The left edge sits just right of the child's right margin, and the bar is dividerSize
            // wide.
            val dividerLeft: Float = (child.getRight() + params.rightMargin).toFloat()
            c.drawRect(
                dividerLeft, startOffset,
                dividerLeft + dividerSize, endY,
                dividerPaint

            )
        }
    }

    fun drawVerticalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

    }

    companion object {
        const val ORIENTATION_VERTICAL = 0
        const val ORIENTATION_HORIZONTAL = 1
    }

    fun getDistanceFromEnd(view: View, parent: RecyclerView): Int {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        // Gives 1 for the last item; with no adapter the count is taken as 0, so the result is
        // minus the position.
        return (parent.adapter?.itemCount ?: 0) - position
    }

    fun isFirstItem(view: View, parent: RecyclerView): Boolean {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        return position == 0
    }

    fun isLastItem(view: View, parent: RecyclerView): Boolean {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        // With no adapter this compares against -1, which no laid-out position matches.
        return position == (parent.adapter?.itemCount ?: 0) - 1
    }

    fun getLayoutPosition(view: View): Int {
        val params = view.layoutParams as RecyclerView.LayoutParams
        return params.viewLayoutPosition
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val endOffset = this.endOffset
        // && binds tighter than ||, so this reads as the endOffset rule or the hide-last rule; a
        // zeroed rect reserves no gap.
        if (endOffset != null && getDistanceFromEnd(view, parent) <= endOffset || hideLastDivider && isLastItem(view, parent)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val minPosition = this.minPosition
        if (minPosition != null && getLayoutPosition(view) < minPosition || hideFirstDivider && isFirstItem(view, parent)) {
            outRect.set(0, 0, 0, 0)
            return

        }
        if (orientation == ORIENTATION_VERTICAL) {
            // space for bottom divider
            outRect.set(0, 0, 0, dividerSize)
        } else {
            // space for right divider
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == ORIENTATION_VERTICAL) {
            drawVerticalDividers(c, parent, state)
        } else {
            drawHorizontalDividers(c, parent)
        }
    }
}
