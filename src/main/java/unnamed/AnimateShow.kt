package unnamed

import android.view.View

/** Makes this view visible, fading it in over [duration] ms. */
fun View.animateShow(duration: Long = 200L) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}
