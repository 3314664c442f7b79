/*
 * Defines a Glide bitmap transformation and a request extension that applies it. Equals, hashCode
 * and the disk cache key all depend only on radius, so Glide treats two instances with the same
 * radius as the same transformation.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import pdb.app.blur.FastBlurEffect
import java.security.MessageDigest

/** A Glide transformation that blurs the image by [radius]. */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output keeps the source's size and ignores outWidth and outHeight. The source is
        // copied as ARGB_8888 before it is blurred into the pooled bitmap.
        val output = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        FastBlurEffect(radius.toFloat()).applyEffect(toTransform.copy(Bitmap.Config.ARGB_8888, false), output)
        return output
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.radius == radius

    override fun hashCode(): Int = radius
}

/** This request with a blur of [radius], for the image shown in [view]. */
fun <T> RequestBuilder<T>.applyBlur(view: View, radius: Int): RequestBuilder<T> =
    ColorUtils.applyBlur(this, view, radius, true)
