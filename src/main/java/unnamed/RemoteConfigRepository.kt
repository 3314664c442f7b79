package unnamed

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/** The app's remote settings (Firebase Remote Config); a value that can't be read counts as unset. */
object RemoteConfigRepository {
    fun getLong(key: String): Long = runCatching { Firebase.remoteConfig.getLong(key) }.getOrDefault(0L)
}
