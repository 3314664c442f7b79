/*
 * Function value copying the image with the given sniffed type, which may be null.
 */
package pdb.app.profilebase.post

import com.bumptech.glide.load.ImageHeaderParser
import unnamed.ImageState

private class ImageTypeUpdater(private val type: ImageHeaderParser.ImageType?) :
    (ImageState) -> ImageState {
    override fun invoke(it: ImageState) = it.copy(
        imageType = type
    )
}
