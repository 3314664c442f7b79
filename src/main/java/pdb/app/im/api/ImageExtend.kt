/*
 * Pairs an original image with its alternate sizes, as parsed from JSON.
 */
package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ImageExtend(
	@SerializedName("origin")
	val origin: ImageItem,
	@SerializedName("sizes")
	val sizes: Sizes
)
