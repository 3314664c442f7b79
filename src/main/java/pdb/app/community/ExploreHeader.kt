/*
 * A vertical header that shows a title line above a horizontal RecyclerView of boards. The list is
 * wrapped in a PagerGestureImproveView before it is added, so the list sits inside that view
 * rather than directly in the header. Both child views are public, and the caller supplies the
 * list's adapter and can change the title.
 */
package pdb.app.community

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pdb.app.base.R as BaseR
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.PagerGestureImproveView
import pdb.app.wording.R as WordingR

import unnamed.ColorUtils
import unnamed.DensityUtils

class ExploreHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    val rvBoards: RecyclerView
    val tvBoardTitle: PBDTextView

    init {
        rvBoards = RecyclerView(context)
        tvBoardTitle = PBDTextView(context)
        orientation = VERTICAL

        // The title is added first, so it sits above the list in the vertical layout.
        tvBoardTitle.also {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            it.setTextColor(ColorUtils.colorOf(context, BaseR.color.gray_04))
        }
        tvBoardTitle.setText(WordingR.string.community_join_communities)
        // Top and left padding are 16dp and bottom padding is 8dp. Right padding keeps the view's
        // existing value.
        tvBoardTitle.setPadding(
            DensityUtils.dpToPx(16),
            DensityUtils.dpToPx(16),
            tvBoardTitle.paddingRight,
            DensityUtils.dpToPx(8)
        )
        val pagerGestureView = PagerGestureImproveView(context)
        rvBoards.also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            val padding = DensityUtils.dpToPx(16)
            // With clipToPadding off, items scroll through the padding area instead of being cut
            // off at it.
            it.clipToPadding = false
            // Left padding is 8dp while right and bottom are 16dp. Top padding is unchanged.
            it.setPadding(
                DensityUtils.dpToPx(8),
                it.paddingTop,
                padding,
                padding
            )
        }
        // The list fills the wrapper's width and wraps its content height. The wrapper is then
        // added to the header with default layout params.
        pagerGestureView.addView(rvBoards, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(pagerGestureView)
    }
}
