/*
 * Three Giphy renditions; only sendOrigin is required, being GiphyItem's final fallback.
 */
package pdb.app.common.giphy

import androidx.annotation.Keep

@Keep
data class GiphyRenditions(
    val scrollPreview: GiphyImage?,
    val sendPreview: GiphyImage?,
    val sendOrigin: GiphyImage,
)
