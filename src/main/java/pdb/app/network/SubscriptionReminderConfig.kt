/*
 * A config read from JSON with one show flag, false by default.
 */
package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscriptionReminderConfig(
    @SerializedName("show") val show: Boolean = false,
)
