package unnamed

import android.content.Intent
import android.net.Uri

/**
 * A push notification opened from the system tray: FCM starts the launcher with the message's data
 * as extras (its "google.message_id" among them), the link under "jumpURL".
 */
object PushUtils {

    fun isFromPush(intent: Intent): Boolean = intent.extras?.containsKey("google.message_id") == true

    /** The message's link, whatever its host; null when it has none. */
    fun getUriFromExtra(intent: Intent): Uri? =
        intent.getStringExtra("jumpURL")?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
}
