package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * device and settings are each nullable, so either locale may be absent.
 */
@Keep
data class UserLocales(
    @JsonName("device")
    val device: UserLocale?,
    @JsonName("settings")
    val settings: UserLocale?
)
