package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An image the upload endpoint stored, by URL; sent on to set it as avatar or background.
 */
@Keep
data class UploadedImage(
    @SerializedName("url") val url: String,
)
