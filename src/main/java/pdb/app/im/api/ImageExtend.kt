package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * origin and sizes are both required, though sizes.small may be null.
 */
@Keep
data class ImageExtend(
	@JsonName("origin")
	val origin: ImageItem,
	@JsonName("sizes")
	val sizes: Sizes
)
