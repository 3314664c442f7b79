package unnamed

import android.view.View

/** Enables or disables the view, dimming it while disabled. */
fun View.setClickEnabled(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}
