package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/* Analytics events: a name and the params the block puts in the event's bundle. */

fun traceEvent(name: String, params: Bundle.() -> Unit = {}) {
    val bundle = Bundle().apply(params)
    Logger.d("Track") { "$name $bundle" }
    FirebaseAnalytics.getInstance(AppContext.get()).logEvent(name, bundle)
}

fun track(name: String, params: Bundle.() -> Unit = {}) = traceEvent(name, params)

fun stat(name: String, params: Bundle.() -> Unit = {}) = traceEvent(name, params)

fun logEvent(name: String, params: Bundle.() -> Unit = {}) = traceEvent(name, params)

/** Logs [throwable] and records it for the crash reports. */
fun reportException(throwable: Throwable) {
    throwable.logError()
    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable)
}
