package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends analytics events; [params] fills the event's fields. */
object EventTracker {
    @JvmStatic @JvmOverloads
    fun track(event: String, params: (Bundle.() -> Unit)? = null) {
        val bundle = params?.let { Bundle().apply(it) }
        runCatching { FirebaseAnalytics.getInstance(AppContext.get()).logEvent(event, bundle) }
            .onFailure { Logger.warn("Track", it) }
    }
}

/** Checks text against an email pattern. */
object EmailValidator {
    fun matches(pattern: java.util.regex.Pattern, text: String?): Boolean =
        !text.isNullOrEmpty() && pattern.matcher(text).matches()
}
