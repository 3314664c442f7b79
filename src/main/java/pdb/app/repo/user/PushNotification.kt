package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Neither description nor the settings list may be null.
 */
@Keep
data class PushNotification(
    @JsonName("description")
    val description: String,
    @JsonName("settings")
    val settings: List<Setting>
)
