/*
 * Groups push notification settings under one description text.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushNotification(
    @SerializedName("description")
    val description: String,
    @SerializedName("settings")
    val settings: List<Setting>
)
