package pdb.app.repo.irl

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One image in the sizes the server keeps: the original and a small thumbnail.
 */
@Keep
data class MultiSizeImage(
    @SerializedName("origin") val origin: String = "",
    @SerializedName("small") val small: String? = null,
) {
    companion object {
        @JvmStatic
        fun createEmpty(): MultiSizeImage = MultiSizeImage()
    }
}
