package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.repo.audios.Audio

/**
 * The user's voice messages after an update; prompt is the confirmation to show.
 */
@Keep
data class UserAudioData(
    @SerializedName("audios") val audios: List<Audio>? = null,
    @SerializedName("prompt") val prompt: String? = null,
)
