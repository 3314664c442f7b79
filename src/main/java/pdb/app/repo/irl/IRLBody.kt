package pdb.app.repo.irl

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Creates or replaces a story: the uploaded image's metadata and the preview's.
 */
@Keep
data class IRLBody(
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("sourceUrl") val sourceUrl: String?,
)
