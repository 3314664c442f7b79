package unnamed

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** Click helpers under the ClickExt name. */
object ClickExt {
    /** Drops taps on [view] that come within [millis] of the last one it let through. */
    @JvmStatic
    fun throttle(view: View, millis: Long) {
        var last = 0L
        view.setOnTouchListener { v, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            val now = SystemClock.uptimeMillis()
            if (last != 0L && now - last < millis) {
                // swallowed: the click listener is not called
                v.isPressed = false
                return@setOnTouchListener true
            }
            last = now
            false
        }
    }
}
