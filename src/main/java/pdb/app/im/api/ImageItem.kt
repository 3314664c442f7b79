package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All four fields are non-nullable, unlike Sizes.small.
 */
@Keep
data class ImageItem(
	@JsonName("contentType")
	val contentType: String,
	@JsonName("height")
	val height: Int,
	@JsonName("url")
	val url: String,
	@JsonName("width")
	val width: Int
)
