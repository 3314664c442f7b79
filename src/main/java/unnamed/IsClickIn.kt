package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.hypot

/** True when [down] and [up] make a click on this view: the finger moved less than the touch slop before the long-press timeout. */
fun View.isClickIn(down: MotionEvent, up: MotionEvent): Boolean {
    val moved = hypot(up.x - down.x, up.y - down.y)
    return moved < ViewConfiguration.get(context).scaledTouchSlop &&
        up.eventTime - down.eventTime < ViewConfiguration.getLongPressTimeout()
}
