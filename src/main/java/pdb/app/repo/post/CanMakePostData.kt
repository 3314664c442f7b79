package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * The JsonName keys, not the property names, set which JSON fields map here.
 */
@Keep
data class CanMakePostData(
    @field:JsonName(value = "canPost") val canPost: Boolean,
    @field:JsonName(value = "placeholder") val placeholder: String,
    @field:JsonName(value = "canPostImage") val canPostImage: Boolean,
    @field:JsonName(value = "canPostAudio") val canPostAudio: Boolean
)
