package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser

/** What kind of image a file is, read from its header. */
object ImageFileUtils {
    /** Null when [uri] can't be read. */
    @JvmStatic
    fun detectType(uri: Uri, context: Context, fallback: Uri = uri): ImageType? = runCatching {
        context.contentResolver.openInputStream(uri)?.use { DefaultImageHeaderParser().getType(it) }
    }.getOrNull() ?: if (fallback != uri) detectType(fallback, context) else null

    /** The file extension of a type, dot included. */
    @JvmStatic
    fun getExtension(type: ImageType?): String = when (type) {
        ImageType.GIF -> ".gif"
        ImageType.PNG, ImageType.PNG_A -> ".png"
        ImageType.WEBP, ImageType.WEBP_A, ImageType.ANIMATED_WEBP -> ".webp"
        else -> ".jpg"
    }


    /** "jpeg", "png", "gif", "webp", "bmp" or "" when unknown. */
    @JvmStatic
    fun getImageType(path: String): String {
        val header = ByteArray(12)
        val read = runCatching { File(path).inputStream().use { it.read(header) } }.getOrDefault(0)
        if (read < 4) return ""
        fun at(i: Int) = header[i].toInt() and 0xff
        return when {
            at(0) == 0xFF && at(1) == 0xD8 -> "jpeg"
            at(0) == 0x89 && at(1) == 0x50 && at(2) == 0x4E && at(3) == 0x47 -> "png"
            at(0) == 'G'.code && at(1) == 'I'.code && at(2) == 'F'.code -> "gif"
            read >= 12 && at(0) == 'R'.code && at(1) == 'I'.code && at(8) == 'W'.code && at(9) == 'E'.code -> "webp"
            at(0) == 'B'.code && at(1) == 'M'.code -> "bmp"
            else -> ""
        }
    }

    /** Still pictures go to the zooming view; GIFs and animated WebPs do not. */
    @JvmStatic
    fun isStaticImage(type: String, url: String, path: String): Boolean = when (type) {
        "gif" -> false
        "webp" -> !isAnimatedWebp(path)
        else -> true
    }

    @JvmStatic
    fun isWebp(url: String, path: String): Boolean =
        getImageType(path) == "webp" || url.substringBefore('?').endsWith(".webp", ignoreCase = true)

    private fun isAnimatedWebp(path: String): Boolean {
        val header = ByteArray(32)
        val read = runCatching { File(path).inputStream().use { it.read(header) } }.getOrDefault(0)
        // An extended WebP ("VP8X") carries the animation flag (0x02) in its first flag byte.
        return read >= 21 && String(header, 12, 4, Charsets.US_ASCII) == "VP8X" && (header[20].toInt() and 0x02) != 0
    }

    /** Width and height of the picture in the file; zeros when it can't be read. */
    @JvmStatic
    fun getImageSize(path: String): IntArray {
        val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

}

/** The server's time: the local clock corrected by the offset the server last showed. */
object ServerClock {
    @Volatile
    var offset: Long = 0L

    fun now(): Long = System.currentTimeMillis() + offset
}
