/*
 * Lists resized image variants; the small variant may be null.
 */
package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Sizes(
	@SerializedName("small")
	val small: ImageItem?
)
