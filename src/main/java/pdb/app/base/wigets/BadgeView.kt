/*
 * A rounded notification badge that shows a formatted count, or collapses to a plain dot. In dot
 * mode the text is made transparent and the size is fixed. Leaving dot mode restores wrap-content
 * size and the stored text color. updateStyle changes the fill, text color and stroke, and the
 * stroke also decides the dot size.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import pdb.app.base.R
import unnamed.CornerShadowDrawable
import unnamed.formatCount
import unnamed.DensityUtils
import unnamed.ViewUtils
import unnamed.setFontWeight

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PBDTextView(context, attrs, defStyleAttr) {
    /**
     * Zero means no stroke. A nonzero value enlarges the dot from 10dp to 14dp the next time dot
     * mode is entered.
     */
    private var strokeWidth = 0

    /**
     * Remembered so that leaving dot mode, or a later style change, can restore the visible text
     * color.
     */
    private var badgeTextColor = Color.WHITE

    private var dotMode = false

    init {
        badgeTextColor = ViewUtils.getColor(context, R.color.solid_white_100)
        setTextColor(badgeTextColor)
        background = CornerShadowDrawable(
            ViewUtils.getColor(context, R.color.sematic_notification),
            DensityUtils.dpF(9)
        )
        ViewUtils.decorate(this)
        // Sets the minimum width to 18dp, twice the 9dp corner radius, so a short count renders as
        // a full round shape.
        minWidth = DensityUtils.dpToPx(18, context)
        textSize = 10f
        gravity = Gravity.CENTER
        val badgePadding = DensityUtils.dpToPx(2, context)
        setPadding(badgePadding, badgePadding, badgePadding, badgePadding)
        setFontWeight(500)
    }

    /**
     * Needs non-null layoutParams, so the view must already be added to a parent or given params.
     * Otherwise the cast throws. Size and color change only when the mode actually changes.
     */
    fun setDotMode(value: Boolean) {
        if(value != dotMode) {
            if(value) {
                (layoutParams as ViewGroup.LayoutParams).apply {
                    width = DensityUtils.dp(if(strokeWidth == 0) 10 else 14)
                    height = width
                }.also {
                    layoutParams = it
                }
                setTextColor(Color.TRANSPARENT)
            } else {
                (layoutParams as ViewGroup.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }.also {
                    layoutParams = it
                }
                setTextColor(badgeTextColor)
            }
        }
        dotMode = value
    }

    fun updateStyle(fillColor: Int, textColor: Int, strokeWidth: Int = 0) {
        // While in dot mode the new text color is only stored and is applied when dot mode is
        // left.
        setTextColor(if (dotMode) Color.TRANSPARENT else textColor)
        this.badgeTextColor = textColor
        this.strokeWidth = strokeWidth
        (background as? CornerShadowDrawable)?.run {
            setPaintColor(fillColor)
            // A stroke width of 0 also removes the shadow offset, while a nonzero stroke gets a
            // 2dp offset.
            if (strokeWidth == 0) {
                setShadowStyle(strokeWidth, 0f)
            } else {
                setShadowStyle(strokeWidth, DensityUtils.dpF(2))
            }
        }
    }

    /**
     * A count of zero or below uses GONE, which frees the layout space. setCountOrHide uses
     * INVISIBLE instead, so the badge keeps its space.
     */
    fun setCount(count: Int) {
        setVisibility(if (count > 0) View.VISIBLE else View.GONE)
        setText(formatCount(count))
    }

    fun setCountOrHide(count: Int) {
        setVisibility(if (count > 0) View.VISIBLE else View.INVISIBLE)
        setText(formatCount(count))
    }
}
