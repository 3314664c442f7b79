package unnamed

import com.bumptech.glide.load.ImageHeaderParser.ImageType

/** Picture types of upload files, for Java callers. */
object ImageTypeUtils {
    /** The type a file name's extension names; UNKNOWN for any other. */
    @JvmStatic
    fun fromFileName(name: String): ImageType = when (name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> ImageType.JPEG
        "png" -> ImageType.PNG
        "gif" -> ImageType.GIF
        "webp" -> ImageType.WEBP
        else -> ImageType.UNKNOWN
    }

    /** The MIME type an image of [type] is uploaded as. */
    @JvmStatic
    fun toMimeType(type: ImageType): String = type.toUploadType()
}
