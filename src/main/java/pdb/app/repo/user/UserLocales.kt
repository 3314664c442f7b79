package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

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
