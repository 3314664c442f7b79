package unnamed

import android.content.Context

/** Runs [block] only while the context's activity is still alive (not finishing or destroyed). */
fun Context.guard(block: () -> Unit) {
    val activity = findActivity()
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
    block()
}
