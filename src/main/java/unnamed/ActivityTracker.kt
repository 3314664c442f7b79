package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity resumed last, as reported by ActivityCallBack, until it is destroyed; held weakly. */
object ActivityTracker {

    private var current: WeakReference<Activity>? = null
        get() = field?.takeUnless { it.get()?.isDestroyed == true }

    @JvmStatic
    fun track(activity: WeakReference<Activity>) {
        current = activity
    }

    @JvmStatic
    fun currentActivity(): Activity? = current?.get()

    @JvmStatic
    fun getCurrentActivity(): Activity? = current?.get()

    @JvmStatic
    fun topActivity(): Activity? = current?.get()

    @JvmStatic
    fun current(): Activity? = current?.get()

    @get:JvmName("currentActivityOrNull")
    @JvmStatic
    val currentActivity: Activity? get() = current?.get()
}
