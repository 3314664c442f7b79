package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * For very long or very wide pictures: scales to the cell's width and keeps the top part that fits
 * the cell, so a long picture shows its start.
 */
class ImageTransform : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = outWidth.toFloat() / toTransform.width
        val height = (outHeight / scale).toInt().coerceIn(1, toTransform.height)
        val top = Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, height)
        return Bitmap.createScaledBitmap(top, outWidth, (height * scale).toInt().coerceAtLeast(1), true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ImageTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "unnamed.ImageTransform"
    }
}
