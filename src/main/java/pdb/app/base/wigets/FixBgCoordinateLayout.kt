/*
 * Paints a window-background rectangle behind one child before normal drawing, so the area under
 * the child that has the top-bar behavior gets a solid backdrop. The backdrop reaches further down
 * by the pull height of the content-bar behavior. onFinishInflate scans the inflated children once
 * to find both values. Until then, or when no child has the top-bar behavior, draw paints nothing
 * extra.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import pdb.app.base.R
import pdb.app.base.common.NestedAppTopBarScrollBehavior
import pdb.app.base.common.NestedContentBarScrollBehavior
import unnamed.colorValOf

class FixBgCoordinateLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : CoordinatorLayout(context, set, defStyle) {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.colorValOf(R.color.window_bg)
    }

    var offsetHeight = 0

    var targetVisibleContentView: View? = null

    /**
     * The rectangle spans the full width from the target's top to its bottom plus offsetHeight,
     * and is painted before super so children draw over it; for example, top 0, bottom 600 and
     * offset 120 fill y from 0 to 720.
     */
    override fun draw(canvas: Canvas) {
        // 用窗口背景色填充目标 View 所在区域，底部再多出 offsetHeight
        targetVisibleContentView?.let {
            canvas.drawRect(
                0F, it.top.toFloat(),
                width.toFloat(), it.bottom + offsetHeight.toFloat(),
                bgPaint
            )
        }
        super.draw(canvas)
    }

    /**
     * 查找下面有个 CoordinatorLayout.Behavior 来源于[NestedAppTopBarScrollBehavior] [NestedContentBarScrollBehavior]
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // For each behavior the last matching child wins, and children added after inflation are
        // never scanned.
        for (view in children) {

            // The safe cast gives null for children whose params are not CoordinatorLayout params,
            // and those children are skipped.
            val behavior = ((view.layoutParams as? LayoutParams))?.behavior

            when (behavior) {
                is NestedAppTopBarScrollBehavior -> {
                    targetVisibleContentView = view
                }
                is NestedContentBarScrollBehavior -> {
                    offsetHeight = behavior.maxPullHeight
                }
            }
        }
    }

}
