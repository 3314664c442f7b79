package pdb.app.im.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

/**
 * small is nullable, so callers need a fallback when it is absent.
 */
@Keep
data class Sizes(
	@JsonName("small")
	val small: ImageItem?
)
