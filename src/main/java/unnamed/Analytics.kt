package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs an app event with the parameters [params] puts in its bundle. */
object Analytics {
    fun track(event: String, params: Bundle.() -> Unit = {}) {
        val bundle = Bundle().apply(params)
        runCatching { FirebaseAnalytics.getInstance(AppContext.get()).logEvent(event, bundle) }
            .onFailure { Logger.warn("Analytics", it) }
        Logger.d("Analytics") { "$event $bundle" }
    }
}
