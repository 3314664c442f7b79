/*
 * Loads a story's source image from a Uri as a bitmap at the requested size, applying a source
 * transformation, and blocks until the load finishes.
 */
package pdb.app.user

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import com.bumptech.glide.Glide
import unnamed.LoadPriority
import unnamed.letPriority
import unnamed.SourceTransformation
import unnamed.TransformOptions

fun loadStorySourceBitmap(
    context: Context,
    uri: Uri,
    size: Size
): Bitmap {
    // get() blocks the calling thread until Glide delivers the bitmap, and a failed load is thrown
    // from get() rather than returned.
    return Glide
        .with(context)
        .asBitmap()
        .load(uri)
        .letPriority(LoadPriority.Story)
        .override(size.width, size.height)
        .transform(SourceTransformation(level = 10, strict = false, options = TransformOptions.of(true)))
        .submit(size.width, size.height)
        .get()
}
