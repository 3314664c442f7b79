package unnamed

import androidx.lifecycle.Lifecycle

/** Lifecycle and screen helpers under the AppUtil name. */
object AppUtil {
    /** Runs [action] on resume (now when already resumed); with [once] only the first time. */
    @JvmStatic
    fun runWhenResumed(lifecycle: Lifecycle, once: Boolean, action: () -> Unit) {
        lifecycle.doOnResume(once, action)
    }

    /** Runs [action] once the lifecycle is created: now when it already is. */
    @JvmStatic
    fun runWhenCreated(lifecycle: Lifecycle, action: () -> Unit) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            action()
            return
        }
        lifecycle.doOnCreate(action)
    }

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    private fun Lifecycle.doOnCreate(action: () -> Unit) {
        addObserver(object : androidx.lifecycle.LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    removeObserver(this)
                    action()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    removeObserver(this)
                }
            }
        })
    }
}
