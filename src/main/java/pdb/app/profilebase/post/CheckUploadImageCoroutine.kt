/*
 * Resolves the selected image to a local file through Glide, stores that file's Uri in the
 * caller's ref and in the view model's entry under key, then sniffs the file header for the image
 * type; results return through the two refs.
 */
package pdb.app.profilebase.post

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import java.io.FileInputStream
import kotlin.jvm.internal.Ref
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import unnamed.ImageState
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import unnamed.Priority
import unnamed.cacheType

internal suspend fun checkUploadImageCoroutine(
    context: Context,
    image: ImageState,
    uploadUri: Ref.ObjectRef<Uri?>,
    vm: PostResourceViewModel<*>,
    key: String,
    imageType: Ref.ObjectRef<ImageHeaderParser.ImageType?>
) {
    // http uri and ImageType
    Glide.with(context)
        .asFile()
        .cacheType(Priority.PostImage)
        .load(image.selectedUri)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .submit()
        .get().also {
            // get() blocks until Glide delivers the file; the ref is set before the state update,
            // which reads it.
            uploadUri.element = Uri.fromFile(it)
            vm.updateImage(key) { it.copy(uploadUri = uploadUri.element) }
            imageType.element = FileInputStream(it).use { DefaultImageHeaderParser().getType(it) }
        }
}
