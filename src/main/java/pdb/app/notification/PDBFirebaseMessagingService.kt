/*
 * Receives Firebase Cloud Messaging pushes and token changes, sharing state through the companion
 * object. The last known token is kept in memory and persisted in ConfigManager: onCreate restores
 * it, and onNewToken and fetchFcmToken overwrite it. Incoming notification messages go to the
 * registered handlers in order until one claims them, and otherwise a toast is shown. When a user
 * is signed in, a new token is uploaded, and every handler is then told about it.
 */
package pdb.app.notification

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.common.UserContext
import unnamed.ConfigManager
import unnamed.Logger
import unnamed.NetAPI
import unnamed.NotificationHandler
import unnamed.handleError
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 负责监听服务器推送的消息并通知监听者
 */
class PDBFirebaseMessagingService: FirebaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        // 若存在已存档的 FCM TOKEN，则从配置中读取并设置
        val token = ConfigManager.instance().getString(CONFIG_KEY_FCM_TOKEN, null)
        // A missing or empty stored token leaves the in-memory value untouched.
        if(token.isNullOrEmpty()) return

        fcmToken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Data-only messages without a notification payload are dropped here and never reach the
        // handlers.
        val notification = remoteMessage.notification ?: return
        try {
            // 如果没有处理方法的话则进行默认展示
            val handleExecute = handlers.firstOrNull {
                it.handleMessage(remoteMessage)
            }

            if(handleExecute == null) {
                AppToast.builder()
                    .setTextAndSubtext(notification.title ?: run {
                        // A notification without a title returns early, which skips both the toast
                        // and the log line.
                        return
                    }, notification.body
                )
                .icon(R.drawable.img_logo_round)
                .setUrl(remoteMessage.data["jumpURL"] ?: "")
                .show()
            }

            Logger.info("FCM") { "[${notification.title}],[${notification.body?.take(50)}]" }

        } catch(_: Throwable) {
            // 展示过程中的异常直接忽略
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // An unchanged token skips persistence, upload and the handler callbacks.
        if (token == fcmToken) {
            return
        }

        fcmToken = token

        ConfigManager.instance().putString(CONFIG_KEY_FCM_TOKEN, token)

        // 当前已登录情况下会上报至服务器
        val uid = UserContext.currentUserId

        // Only a non-empty user ID triggers the upload. Without one, the token is still saved and
        // the handlers are still notified.
        if(uid.isNotEmpty()) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val api = NetAPI.retrofit
                        .create(
                            FcmTokenApi::class.java
                        )

                    val response = api.uploadToken(FcmTokenApi.urls.uploadUrl(), UserFCMToken(
                        userID = uid, token = token
                    ))

                    // When handleError returns true, the analytics event is skipped, and
                    // showToast=false keeps the error from being toasted.
                    if(response.error.handleError(showToast = false)) return@withContext

                    logTokenUpload(uid)
                }
            }
        }

        // Handlers are notified right away, without waiting for the upload launched above.
        handlers.forEach {
            it.onTokenUpdated(token)
        }
    }

    companion object {

        private const val CONFIG_KEY_FCM_TOKEN = "FirebaseFCMToken"

        private var fcmToken: String? = null
        /**
         * Handlers are only ever appended here. The list is shared by every service instance and
         * by all callers of the companion.
         */
        private val handlers = ArrayList<NotificationHandler>()

        /**
         * 记录 FCM token 已上报的统计事件
         */
        fun logTokenUpload(uid: String) {
            Logger.verbose("FCM") { "logUploadToken $uid" }

            Firebase.analytics
                .logEvent("FCMTokenUploaded",
                    Bundle().apply {
                        putString("uid", uid)
                    }
                )
        }

        /**
         * 注册消息及 token 变化的处理者
         */
        fun addHandler(handler: NotificationHandler) {
            handlers.add(handler)
        }

        fun currentToken(): String? = fcmToken

        /**
         * 获取最新的 token 并保存至配置中
         */
        suspend fun fetchFcmToken() = suspendCancellableCoroutine<String> { cont ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                if(!it.isSuccessful) {
                    val error = it.exception
                    if (error != null) {
                        Logger.error(throwable = error)
                    }

                    // A failed task with no exception still surfaces as a RuntimeException, so the
                    // caller always receives an error.
                    cont.resumeWithException(error ?: RuntimeException("observerToken error"))
                    return@addOnCompleteListener
                }

                val token = it.result

                // 更新至配置中
                ConfigManager.instance().putString(
                    CONFIG_KEY_FCM_TOKEN,
                    token
                )

                // Unlike onNewToken, this path stores the token without uploading it or notifying
                // the handlers.
                fcmToken = token

                Logger.debug(msg = "FCM token = $token")

                cont.resume(token)
            }
        }
    }
}
