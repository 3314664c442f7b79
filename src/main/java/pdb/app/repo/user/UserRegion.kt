package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.getFlagEmoji

/**
 * emoji is computed on every read and, being outside the constructor, takes no part in equals or
 * copy.
 */
@Keep
data class UserRegion(
    @SerializedName("regionCode")
    val regionCode: String,
    @SerializedName("shown")
    val shown: Boolean,
    @SerializedName("wording")
    val wording: String,
    @SerializedName("adminArea")
    val adminArea: String? = null,
    val displayDivision: String? = null,
    val divisions: List<Division>? = null
) {
    // Falls back to the wording when no emoji can be built from the region code
    val emoji: String
        get() = runCatching { regionCode.getFlagEmoji() }.getOrNull() ?: wording
}
