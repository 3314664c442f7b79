package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import java.io.File
import java.io.FileOutputStream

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
}

/** Copies images into app files and reads their size. */
object ImageSaver {
    /** Copies [uri] to the file of [saveUri]; false when it fails. */
    @JvmStatic
    fun save(context: Context, uri: Uri, saveUri: Uri): Boolean = runCatching {
        val target = File(requireNotNull(saveUri.path))
        target.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(uri) ?: return false
        input.use { source -> FileOutputStream(target).use { source.copyTo(it) } }
        true
    }.getOrElse {
        it.logError()
        false
    }

    /** Width and height of the image file at [path]; null when it isn't an image. */
    @JvmStatic
    fun readImageSize(path: String): IntArray? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return if (options.outWidth > 0 && options.outHeight > 0) intArrayOf(options.outWidth, options.outHeight) else null
    }
}

/** The server's time: the local clock corrected by the offset the server last showed. */
object ServerClock {
    @Volatile
    var offset: Long = 0L

    fun now(): Long = System.currentTimeMillis() + offset
}
