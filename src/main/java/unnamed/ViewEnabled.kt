package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Whether this view is enabled, as [setEnabledDeep] sets it. */
fun View.isEnabledDeep(): Boolean = isEnabled

/** Enables or disables this view and everything inside it; disabled rows are dimmed. */
fun View.setEnabledDeep(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
    if (this is ViewGroup) children.forEach { it.setEnabledDeepInner(enabled) }
}

private fun View.setEnabledDeepInner(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) children.forEach { it.setEnabledDeepInner(enabled) }
}

/**
 * Takes a clicked view out of use for a moment, so a double tap doesn't send its action twice;
 * it comes back after [CLICK_GUARD_MILLIS] while [lifecycle] is alive.
 */
fun View.applyLifecyclePolicy(lifecycle: Lifecycle) {
    isClickable = false
    lifecycle.coroutineScope.launch {
        delay(CLICK_GUARD_MILLIS)
        isClickable = true
    }
}

private const val CLICK_GUARD_MILLIS = 500L
