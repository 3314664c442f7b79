/*
 * Request body pairing a user ID with an FCM token for upload.
 */
package pdb.app.notification

import androidx.annotation.Keep

@Keep
data class UserFCMToken (
    val userID: String,
    val token: String,
    val appName: String = "pdb"
)
