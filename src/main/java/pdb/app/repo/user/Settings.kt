/*
 * Holds the PushNotification list read from pushNotification.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Settings(
    @SerializedName("pushNotification") val pushNotification: List<PushNotification>,
)
