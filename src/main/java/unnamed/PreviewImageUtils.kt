package unnamed

import pdb.app.repo.common.PreviewImage

/**
 * Which sizes of a preview image may stand in for it.
 */
object PreviewImageUtils {
    /** A GIF (or a Giphy image) is shown as uploaded: its smaller sizes would not move. */
    fun shouldUseOriginal(image: PreviewImage): Boolean =
        image.isGiphy || image.type.equals("image/gif", ignoreCase = true) || image.type.equals("gif", ignoreCase = true)
}
