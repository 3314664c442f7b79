/*
 * Writes the selected image to outputStream, downscaling first when it is PNG or JPEG and both
 * EXIF width and height exceed 2000 pixels; every other case, and any failed decode, falls back to
 * a raw byte copy. The orientation and, on the compressed path only, the decoded size are passed
 * back through the refs so a later EXIF rewrite can use them.
 */
package pdb.app.profilebase.post

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.ImageHeaderParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import unnamed.ImageState
import unnamed.Logger

internal suspend fun imageCompressCoroutine(
    imageType: ImageHeaderParser.ImageType,
    context: Context,
    image: ImageState,
    exifOrientation: Ref.ObjectRef<String?>,
    outputStream: FileOutputStream,
    newWidth: Ref.ObjectRef<Int?>,
    newHeight: Ref.ObjectRef<Int?>,
    copyFile: File
): Long? {
    if (imageType == ImageHeaderParser.ImageType.PNG ||
        imageType == ImageHeaderParser.ImageType.PNG_A ||
        imageType == ImageHeaderParser.ImageType.JPEG
    ) {
        val sizeLimit = 2000
        // Example: 4000x3000 gives min(2.0, 1.5) = 1.5; 3000x1500 gives null because its height is
        // not above the limit, and missing tags read as 0, which also gives null.
        val sampleSize = context.contentResolver.openInputStream(
            image.selectedUri
        )?.use {
            try {
                // Orientation is stored even when no scaling follows, so the raw-copy path keeps
                // it too.
                ExifInterface(it).also { exif ->
                    exifOrientation.element = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
                }.run {
                    val w = getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                    val h = getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
                    if (w > sizeLimit && h > sizeLimit) min(
                        w.toFloat() / sizeLimit,
                        h.toFloat() / sizeLimit
                    ) else null
                }
            } catch (e: Throwable) {
                Logger.error("PostDecodeOption", e)
                null
            }
        }
        if (sampleSize != null) {
            val imageCompressed = context.contentResolver.openInputStream(
                image.selectedUri
            )?.use { inputStream ->
                try {
                    val option = BitmapFactory.Options()
                    option.inJustDecodeBounds = false

                    // Rounds the ratio up, so 1.5 becomes 2 and each side is halved; coerceAtLeast
                    // keeps it at least 1.
                    option.inSampleSize = ceil(sampleSize).toInt().coerceAtLeast(1)
                    BitmapFactory.decodeStream(
                        inputStream,
                        null,
                        option
                    )?.let { bitmap ->
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        val compressFormat: Bitmap.CompressFormat =
                            when (imageType) {
                                ImageHeaderParser.ImageType.PNG -> Bitmap.CompressFormat.PNG
                                ImageHeaderParser.ImageType.PNG_A -> Bitmap.CompressFormat.PNG
                                else -> Bitmap.CompressFormat.JPEG
                            }
                        // Quality 85 affects JPEG output; PNG is lossless and ignores it.
                        bitmap.compress(
                            compressFormat, 85, byteArrayOutputStream
                        )
                        outputStream.write(byteArrayOutputStream.toByteArray())
                        outputStream.flush()

                        newWidth.element = bitmap.width
                        newHeight.element = bitmap.height
                        // Returns copyFile's length, not a count of the bytes written here, so it
                        // matches this write only when outputStream targets copyFile.
                        copyFile.length()
                    }
                } catch (e: Throwable) {
                    Logger.error("PostCompress", e)
                    null
                }
            }
            if (imageCompressed != null) {
                return imageCompressed
            }
        }
    }
    // Fallback copy; copyTo returns the number of bytes copied, and the result is null only if the
    // resolver gives no stream.
    return context.contentResolver.openInputStream(
        image.selectedUri
    )?.use {
        it.copyTo(outputStream)
    }
}
