package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import pdb.app.blur.FastBlurEffect

/**
 * A story's source image cropped to cover the requested size, blurred by [level] when [options]
 * ask for it. A [strict] one refuses a source smaller than the size instead of scaling it up.
 */
class SourceTransformation(
    private val level: Int,
    private val strict: Boolean,
    private val options: TransformOptions
) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        require(!strict || (toTransform.width >= outWidth && toTransform.height >= outHeight)) {
            "Source ${toTransform.width}x${toTransform.height} is smaller than ${outWidth}x$outHeight"
        }
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        if (!options.blur) return cropped
        val output = pool.get(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
        FastBlurEffect(level.toFloat()).applyEffect(cropped.copy(Bitmap.Config.ARGB_8888, false), output)
        return output
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("source$level$strict${options.blur}".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is SourceTransformation && other.level == level && other.strict == strict && other.options.blur == options.blur

    override fun hashCode(): Int = (level * 31 + strict.hashCode()) * 31 + options.blur.hashCode()
}
