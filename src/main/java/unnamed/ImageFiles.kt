package unnamed

import android.content.Context
import android.net.Uri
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
}

/** The server's time: the local clock corrected by the offset the server last showed. */
object ServerClock {
    @Volatile
    var offset: Long = 0L

    fun now(): Long = System.currentTimeMillis() + offset
}
