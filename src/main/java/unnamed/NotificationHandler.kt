package unnamed

import com.google.firebase.messaging.RemoteMessage

/** Takes push messages and token changes the FCM service receives. */
interface NotificationHandler {
    /** True when the message was handled, so the default in-app toast is not shown. */
    fun handleMessage(remoteMessage: RemoteMessage): Boolean

    fun onTokenUpdated(token: String)
}
