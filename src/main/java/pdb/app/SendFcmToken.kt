/*
 * Uploads one FCM token for a user and records the upload only when the response carries no error.
 */
package pdb.app

import pdb.app.notification.FcmTokenApi
import pdb.app.notification.PDBFirebaseMessagingService
import pdb.app.notification.UserFCMToken
import unnamed.ErrorUtils
import unnamed.Logger
import unnamed.NetAPI

class SendFcmToken(private val userId: String, private val token: String) {
    suspend operator fun invoke() {
        val noDataResult = NetAPI.retrofit
            .create(FcmTokenApi::class.java)
            .uploadToken(FcmTokenApi.urls.uploadUrl(), UserFCMToken(userId, token))

        // The message is logged whether or not the upload succeeded.
        noDataResult.message?.let { msg ->
            Logger.d(msg = "FCMToken message = $msg")
        }

        // showToast is false here, so a failed upload is not recorded by logTokenUpload.
        if (!ErrorUtils.hasError(noDataResult.error, showToast = false)) {
            PDBFirebaseMessagingService.logTokenUpload(userId)
        }
    }
}
