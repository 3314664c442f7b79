package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One push notification switch.
 */
@Keep
data class Setting(
    @SerializedName("key") val key: String,
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: Boolean,
    @SerializedName("description") val description: String? = null,
)
