package unnamed

import android.view.View

/** Enables or disables a button, dimmed while disabled. */
fun View.setClickEnabled(enabled: Boolean) = setEnabledState(enabled)
