/*
 * One Giphy rendition: a required URL plus optional dimensions and mp4 or webp variants.
 */
package pdb.app.common.giphy

import androidx.annotation.Keep

@Keep
data class GiphyImage(
    val height: Int?,
    val mp4: String?,
    val mp4_size: Int?,
    val size: Int?,
    val url: String,
    val webp: String?,
    val webp_size: Int?,
    val width: Int?,
)
