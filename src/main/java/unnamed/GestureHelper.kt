package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Settles which way a drag inside a pager goes: once it moves past the touch slop along this
 * view's axis (vertical when verticalGesture), the parents may not intercept it; across the axis
 * they may. A touch starting below discardY (when set) is left to the parents.
 */
class GestureHelper(private val view: View) {
    var verticalGesture = false
    var discardY = -1F
    private var startX = 0F
    private var startY = 0F
    private var tracking = false
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop

    fun onTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                tracking = discardY < 0 || ev.y <= discardY
                if (tracking) view.parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (tracking) {
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                if (dx > touchSlop || dy > touchSlop) {
                    val alongAxis = if (verticalGesture) dy > dx else dx > dy
                    view.parent?.requestDisallowInterceptTouchEvent(alongAxis)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracking = false
                view.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }
}
