/*
 * A Glide transformation that resizes bitmaps to a fixed width and keeps their aspect ratio.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Scales the image to [width], keeping its aspect ratio (the height follows). */
class WidthTransformation(private val width: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == width) return toTransform
        // The multiply runs in Long so large images don't overflow Int, and the height is never
        // less than 1; for example, a 400x300 image at width 200 gives 300*200/400 = 150.
        val height = maxOf(1, (toTransform.height.toLong() * width / toTransform.width).toInt())
        return Bitmap.createScaledBitmap(toTransform, width, height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("width$width".toByteArray())
    }

    /**
     * Equality and hash depend only on width, matching the disk cache key, so Glide treats two
     * instances with the same width as the same transformation.
     */
    override fun equals(other: Any?): Boolean = other is WidthTransformation && other.width == width

    override fun hashCode(): Int = width
}
