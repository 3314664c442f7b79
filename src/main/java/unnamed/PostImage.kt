package unnamed

import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser

/** Where a picked image goes: uploaded for a post or reply, or [NoUploadTarget] (kept on the device). */
interface SourceTarget

/** An image prepared on the device only, never uploaded. */
object NoUploadTarget : SourceTarget

/**
 * A picked image on its way to the server: the picked [fileUri], the compressed copy [uploadUri],
 * its signed form [signData], and the [url] the upload answered; [finished] once the upload ended.
 */
data class PostImage(
    val id: String,
    val fileUri: Uri,
    val uploadUri: Uri? = null,
    val signData: UploadSign? = null,
    val target: SourceTarget? = null,
    val url: String? = null,
    val imageType: ImageHeaderParser.ImageType? = null,
    val finished: Boolean = false,
    val upload: Boolean = false,
    val metadata: String? = null,
) {
    /** The picked picture. */
    val selectedUri: Uri get() = fileUri
}

/** A picked image's upload state (PostImage). */
typealias ImageState = PostImage
