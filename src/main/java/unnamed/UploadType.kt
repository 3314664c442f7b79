package unnamed

import com.bumptech.glide.load.ImageHeaderParser
import com.google.gson.JsonElement
import pdb.app.network.aws.AWSUploadFormDataV2

/** What an upload is for; [type] is the bizType the sign request sends. */
enum class UploadType(val type: Int) {
    PostImage(1),
    PostReplyImage(2),
    GroupAvatar(3),
    IRLOrigin(4),
}

/** The MIME type an image of this kind is uploaded as. */
fun ImageHeaderParser.ImageType.toUploadType(): String = when (this) {
    ImageHeaderParser.ImageType.PNG, ImageHeaderParser.ImageType.PNG_A -> "image/png"
    ImageHeaderParser.ImageType.GIF -> "image/gif"
    ImageHeaderParser.ImageType.WEBP, ImageHeaderParser.ImageType.WEBP_A,
    ImageHeaderParser.ImageType.ANIMATED_WEBP -> "image/webp"
    else -> "image/jpeg"
}

/** Width and height of the image in a file. */
object ImageSizeReader {
    fun readSize(path: String): Pair<Int, Int> =
        ImageFileUtils.getImageSize(path).let { it[0] to it[1] }
}

/** The JSON text of the element, as the upload endpoint takes its metadata form field. */
fun JsonElement.toJson(): String = toString()

fun JsonElement.toFormValue(): String = toString()
