/*
 * Draws a row of rounded bars, one per page: the current page gets a longer bar and every other
 * page a shorter one. Colors and sizes start from defaults, may be replaced by style attributes at
 * construction, and can be replaced again by the setters. Changing currentPager only triggers a
 * redraw, while a change in pagerCount triggers a new layout. onMeasure reserves exactly the width
 * that onDraw fills. With one page or fewer, nothing is drawn and the width is zero.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import pdb.app.base.R
import unnamed.dpToPx
import unnamed.dpToPxF
import unnamed.getColorCompat

class PagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : View(context, attrs, defStyleAttr) {
    var currentPager = 0
        set(value) {
            field = value
            invalidate()
        }

    var pagerCount = 0
        set(value) {
            // Only a real change requests layout, because the measured width depends on the count.
            val change = field != value
            field = value
            if (change) {
                requestLayout()
            }
        }

    var stepMode = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The defaults are gray_02 at alpha 51 and 25 out of 255, so the active bar is about twice as
     * opaque as the others.
     */
    private var activeColor = ColorUtils.setAlphaComponent(context.getColorCompat(R.color.gray_02), 51)
    private var inactiveColor = ColorUtils.setAlphaComponent(context.getColorCompat(R.color.gray_02), 25)

    private var activeItemLength = 20.dpToPx(context)
    private var itemGap = 3.dpToPx(context)

    private var radius = 3.dpToPxF(context)
    private var inactiveItemLength = (2 * radius).toInt()

    var pagerOffset = 0F

    init {
        context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator).apply {
            activeColor = getColor(R.styleable.PagerIndicator_piActiveColor, activeColor)
            radius = getDimension(R.styleable.PagerIndicator_piRadius, radius)
            // The inactive length is rebuilt from the styled radius first, so that the explicit
            // piInactiveItemLength attribute, read just below, can still override it.
            inactiveItemLength = (2 * radius).toInt()
            inactiveColor = getColor(R.styleable.PagerIndicator_piInActiveColor, inactiveColor)
            activeItemLength =
                getDimensionPixelSize(R.styleable.PagerIndicator_piActiveItemLength, activeItemLength)
            inactiveItemLength = getDimensionPixelSize(
                R.styleable.PagerIndicator_piInactiveItemLength,
                inactiveItemLength
            )
            itemGap = getDimensionPixelSize(R.styleable.PagerIndicator_piItemGap, itemGap)
            recycle()
        }
    }

    fun setColors(activeColor: Int, inactiveColor: Int) {
        this.activeColor = activeColor
        this.inactiveColor = inactiveColor
    }

    /**
     * By default the active length is twice the rounded radius; for example, radius 3.4 gives
     * (3.9).toInt() = 3, and 3 × 2 = 6 px.
     */
    fun setItemMetrics(
        radius: Float,
        itemGap: Int,
        activeItemLength: Int = (radius + 0.5).toInt() * 2
    ) {
        this.radius = radius
        this.itemGap = itemGap
        this.activeItemLength = activeItemLength
    }

    override fun onDraw(canvas: Canvas) {
        if (pagerCount <= 1) {
            return
        }
        // Every bar is a full-height round rectangle with corner radius equal to its half-height.
        val barHeight = 2 * radius
        for (index in 0 until pagerCount) {
            var startX = 0F
            var barLength = inactiveItemLength.toFloat()
            when {
                index == currentPager -> {
                    // Bars up to and including the current one sit at index × (gap + inactive
                    // length); for example, with gap 3, inactive 6 and current page 1, the current
                    // bar starts at 9 and is 20 wide.
                    startX = index * (itemGap + barLength)
                    barLength = activeItemLength.toFloat()
                    paint.color = activeColor
                }

                index < currentPager -> {
                    startX = index * (itemGap + barLength)
                    // In step mode, pages already passed share the active color, so the row fills
                    // up like a progress bar.
                    paint.color = if (stepMode) activeColor else inactiveColor
                }

                else -> {
                    // items after the active one are shifted by the active item's length
                    startX = Math.max(0, index - 1) * (itemGap + barLength) + activeItemLength + itemGap
                    // Continuing the example, page 2 starts at 1 × 9 + 20 + 3 = 32 and ends at 38.
                    paint.color = inactiveColor
                }
            }
            canvas.drawRoundRect(startX, 0F, startX + barLength, barHeight, radius, radius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (pagerCount <= 1) {
            setMeasuredDimension(0, (2 * radius + 1).toInt())
            return
        }
        // The width is (count − 1) × (gap + inactive) + active, since coerceAtMost(1) is 1 for any
        // count above one; for three pages, 2 × 9 + 20 = 38, which matches where the last bar
        // ends. The height adds 1 px to the bar height before truncating.
        setMeasuredDimension(
            Math.max(0, pagerCount - 1) * (itemGap + inactiveItemLength) + activeItemLength * pagerCount.coerceAtMost(
                1
            ),
            (2 * radius + 1).toInt()
        )
    }
}
