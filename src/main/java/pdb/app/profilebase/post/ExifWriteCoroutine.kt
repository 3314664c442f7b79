/*
 * Rewrites copyFile's EXIF tags in place: new dimensions and saved orientation when their refs
 * hold values, plus blanked device and time fields and a zeroed GPS position; runCatching returns
 * any failure instead of throwing.
 */
package pdb.app.profilebase.post

import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlin.jvm.internal.Ref

private suspend fun exifWriteCoroutine(
    copyFile: File,
    newWidth: Ref.ObjectRef<Int?>,
    exifOrientation: Ref.ObjectRef<String?>,
    newHeight: Ref.ObjectRef<Int?>
) = runCatching {
    ExifInterface(copyFile).run {
        newWidth.element?.let {
            setAttribute(ExifInterface.TAG_IMAGE_WIDTH, it.toString())
            setAttribute(ExifInterface.TAG_IMAGE_LENGTH, newHeight.element.toString())
        }
        exifOrientation.element?.let {
            setAttribute(ExifInterface.TAG_ORIENTATION, it)
        }

        // clear privacy
        setAttribute(ExifInterface.TAG_MODEL, "")
        setAttribute(ExifInterface.TAG_DATETIME, null)
        setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, null)
        setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, null)
        setAttribute(ExifInterface.TAG_MAKE, "")
        setLatLong(0.0, 0.0)

        // Nothing reaches the file until this call; the setters only change tags in memory.
        saveAttributes()
    }
}
