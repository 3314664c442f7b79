/*
 * One image's URL, content type, width and height, mapped from JSON keys through Gson's
 * SerializedName.
 */
package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ImageItem(
	@SerializedName("contentType")
	val contentType: String,
	@SerializedName("height")
	val height: Int,
	@SerializedName("url")
	val url: String,
	@SerializedName("width")
	val width: Int
)
