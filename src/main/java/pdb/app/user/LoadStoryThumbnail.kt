/*
 * Loads a story thumbnail bitmap from a Uri, scaled by a width-based transformation, and blocks
 * until it is ready.
 */
package pdb.app.user

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import com.bumptech.glide.Glide
import unnamed.LoadPriority
import unnamed.letPriority
import unnamed.WidthTransformation

fun loadStoryThumbnail(context: Context, uri: Uri, size: Size): Bitmap {
    // Unlike the source loader, no override() is set; the submit() size still sets the target
    // size, and get() blocks the caller.
    return Glide
        .with(context)
        .asBitmap()
        .load(uri)
        .letPriority(LoadPriority.Story)
        .transform(WidthTransformation(size.width))
        .submit(size.width, size.height)
        .get()
}
