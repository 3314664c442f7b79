/*
 * Holds the device and settings locales from JSON, and either one may be null.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserLocales(
    @SerializedName("device")
    val device: UserLocale?,
    @SerializedName("settings")
    val settings: UserLocale?
)
