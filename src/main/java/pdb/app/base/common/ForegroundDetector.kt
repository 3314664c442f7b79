/*
 * Tracks whether any activity of the app is started by counting onActivityStarted and
 * onActivityStopped calls. Registered listeners are told about foreground and background switches,
 * with a 500 ms debounce in both directions. A drop to zero records the time and schedules a
 * delayed check on the main dispatcher. The background event fires only if the count is still zero
 * then. A rise from zero fires the foreground event only if the last drop was more than 500 ms
 * earlier. An exception in one listener is logged and the remaining listeners still run.
 */
package pdb.app.base.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.LogTag
import unnamed.AppScope as appScope

class ForegroundDetector : Application.ActivityLifecycleCallbacks {
    private object ForegroundLogMessage : () -> String {
        override fun invoke() = "switch to foreground"
    }

    private object BackgroundLogMessage : () -> String {
        override fun invoke() = "switch to background"
    }

    /**
     * A plain counter. The lifecycle callbacks and the delayed check launched on Dispatchers.Main
     * read it on the main thread.
     */
    private var startedActivityCount = 0
    private var lastStoppedTime: Long = 0
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()

    companion object {
    }


    fun isInBackground(): Boolean {
        return startedActivityCount == 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

        startedActivityCount++
        if (startedActivityCount == 1) {

            val mills = 500L
            // Suppresses the event after quick switches. Suppose the last activity stopped at 1000
            // ms and another started at 1300 ms. The gap of 300 is not over 500, so no foreground
            // event fires. The delayed check at 1500 then sees a count of 1, so no background
            // event fires either. A start at 1700, after background already fired, gives 700 > 500
            // and fires foreground.
            if (SystemClock.elapsedRealtime() - lastStoppedTime > mills) {
                LogTag.info("FD", ForegroundLogMessage)
                for (listener in listeners) {
                    try {
                        listener.onForeground()
                    } catch (e: Exception) {
                        LogTag.error("FD", e)
                    }
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        val milliSeconds = 500L

        startedActivityCount--
        if (startedActivityCount == 0) {
            lastStoppedTime = SystemClock.elapsedRealtime()
            // Waits the same 500 ms window and re-checks the count instead of trusting the earlier
            // value, because an activity may have started in between.
            appScope.launch(Dispatchers.Main) {
                delay(milliSeconds)
                if (isInBackground()) {
                    LogTag.info("FD", BackgroundLogMessage)
                    for (listener in listeners) {
                        try {
                            listener.onBackground()
                        } catch (e: Exception) {
                            LogTag.error("FD", e)
                        }
                    }
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }


    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }

}
