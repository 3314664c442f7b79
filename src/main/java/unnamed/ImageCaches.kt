package unnamed

import android.content.Context
import androidx.collection.ArrayMap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import java.security.MessageDigest

/**
 * Which disk cache a picture is kept in: post images apart from everything else, temporary ones
 * in a small cache of their own. Priority and CacheTypeKey name it too. As a request signature it
 * sends the request to its cache.
 */
enum class ImageCacheType : Key {
    Default,
    PostImage,
    Temp;

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ImageCacheType=$name".toByteArray(Key.CHARSET))
    }

    override fun toString(): String = "ImageCacheType=$name"
}

typealias Priority = ImageCacheType
typealias CacheTypeKey = ImageCacheType

/** Keeps the picture in the disk cache of [type]. */
fun <T> RequestBuilder<T>.cacheType(type: ImageCacheType): RequestBuilder<T> =
    if (type == ImageCacheType.Default) this else signature(type)

object ImageCacheDirs {
    /** The directory of [type]'s cache under the app cache directory, e.g. "image_postimage". */
    fun getDirectory(type: ImageCacheType, appContext: AppContext): File =
        File(appContext.get().cacheDir, "image_${type.name.lowercase()}")
}

/** One disk cache of the image loader. */
class ImageDiskCache(private val delegate: DiskCache) : DiskCache by delegate

/**
 * The image loader's disk cache: a key signed with an [ImageCacheType] goes to that type's cache
 * in [cacheMap], any other key to [defaultCache].
 */
class MultiDiskCache(
    private val cacheMap: ArrayMap<ImageCacheType, ImageDiskCache>,
    private val defaultCache: ImageDiskCache,
) : DiskCache {

    private fun cacheFor(key: Key): DiskCache {
        val text = key.toString()
        for ((type, cache) in cacheMap) {
            if (text.contains(type.toString())) return cache
        }
        return defaultCache
    }

    override fun get(key: Key): File? = cacheFor(key).get(key)

    override fun put(key: Key, writer: DiskCache.Writer) = cacheFor(key).put(key, writer)

    override fun delete(key: Key) = cacheFor(key).delete(key)

    override fun clear() {
        defaultCache.clear()
        cacheMap.values.forEach { it.clear() }
    }
}

/** Urls whose full picture was shown once, so a later preview can skip the placeholder. */
object LoadedImageRecorder {
    private val loaded = java.util.Collections.synchronizedSet(LinkedHashSet<String>())

    fun record(url: String) {
        loaded.add(url)
    }

    fun isLoaded(url: String): Boolean = url in loaded
}

/** Reads what kind of picture a file holds from its first bytes. */
object ImageFileUtils {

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

    /** The type Glide reads from the header of [uri] (or of [fallback]); null when neither can be read. */
    @JvmStatic
    @JvmOverloads
    fun detectType(uri: android.net.Uri, context: android.content.Context, fallback: android.net.Uri = uri):
        com.bumptech.glide.load.ImageHeaderParser.ImageType? = runCatching {
        context.contentResolver.openInputStream(uri)?.use {
            com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser().getType(it)
        }
    }.getOrNull() ?: if (fallback != uri) detectType(fallback, context) else null

    /** The file extension of a type, dot included; ".jpg" when unknown. */
    @JvmStatic
    fun getExtension(type: com.bumptech.glide.load.ImageHeaderParser.ImageType?): String =
        type?.toFileSuffix()?.takeIf { it.isNotEmpty() } ?: ".jpg"
}

/** The file name suffix of a picture type, ".jpg" for JPEG; empty when unknown. */
fun com.bumptech.glide.load.ImageHeaderParser.ImageType.toFileSuffix(): String = when (this) {
    com.bumptech.glide.load.ImageHeaderParser.ImageType.JPEG -> ".jpg"
    com.bumptech.glide.load.ImageHeaderParser.ImageType.PNG,
    com.bumptech.glide.load.ImageHeaderParser.ImageType.PNG_A -> ".png"
    com.bumptech.glide.load.ImageHeaderParser.ImageType.GIF -> ".gif"
    com.bumptech.glide.load.ImageHeaderParser.ImageType.WEBP,
    com.bumptech.glide.load.ImageHeaderParser.ImageType.WEBP_A,
    com.bumptech.glide.load.ImageHeaderParser.ImageType.ANIMATED_WEBP -> ".webp"
    else -> ""
}

/** Whether the picture is animated: a GIF or a GIPHY image. */
val pdb.app.repo.common.PreviewImage.isGif: Boolean
    get() = isGiphy || type.equals("gif", ignoreCase = true)

fun interface OnTapListener {
    fun onTap()
}
