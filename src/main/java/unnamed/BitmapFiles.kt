package unnamed

import android.graphics.Bitmap
import java.io.File

/** Writing bitmaps into files. */
object BitmapFiles {
    /** Writes [bitmap] into [file] as a JPEG of quality 90. */
    fun useJpeg90(bitmap: Bitmap, file: File) {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
