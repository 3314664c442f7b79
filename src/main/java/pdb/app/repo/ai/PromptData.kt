package pdb.app.repo.ai

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The adopted AI friend's prompt, shown once after adopting.
 */
@Keep
data class PromptData(
    @SerializedName("prompt") val prompt: String? = null,
)
