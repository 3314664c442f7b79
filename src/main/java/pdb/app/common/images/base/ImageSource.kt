package pdb.app.common.images.base

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.DrawableRes

/**
 * What a [SubsamplingScaleImageViewDragClose] shows: a file or content uri, a bitmap or a
 * resource, with the image's size when known.
 */
class ImageSource private constructor(
    val uri: Uri?,
    val bitmap: Bitmap?,
    @DrawableRes val resource: Int,
) {
    var width = 0
        private set
    var height = 0
        private set
    var isTilingEnabled = true
        private set

    /** The full image's size, so a smaller preview can stand in for it. */
    fun dimensions(width: Int, height: Int): ImageSource = apply {
        this.width = width
        this.height = height
    }

    fun tilingDisabled(): ImageSource = apply { isTilingEnabled = false }

    companion object {
        @JvmStatic
        fun uri(uri: Uri) = ImageSource(uri, null, 0)

        @JvmStatic
        fun bitmap(bitmap: Bitmap) = ImageSource(null, bitmap, 0)

        @JvmStatic
        fun resource(@DrawableRes resource: Int) = ImageSource(null, null, resource)
    }
}
