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
