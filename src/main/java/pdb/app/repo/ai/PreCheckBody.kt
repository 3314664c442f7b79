package pdb.app.repo.ai

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Asks whether the user may create (avatarUrl) or adopt (aiPlatformId) an AI friend.
 */
@Keep
data class PreCheckBody(
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("aiPlatformId") val aiPlatformId: String? = null,
)
