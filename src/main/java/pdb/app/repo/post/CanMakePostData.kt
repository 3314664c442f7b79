package pdb.app.repo.post

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys, not the property names, set which JSON fields map here.
 */
@Keep
data class CanMakePostData(
    @field:SerializedName(value = "canPost") val canPost: Boolean,
    @field:SerializedName(value = "placeholder") val placeholder: String,
    @field:SerializedName(value = "canPostImage") val canPostImage: Boolean,
    @field:SerializedName(value = "canPostAudio") val canPostAudio: Boolean
)
