/*
 * Uploads the file that a Uri reference points at through the view model's uploader, passing
 * progress to the listener.
 */
package pdb.app.profilebase.post

import android.net.Uri

import androidx.core.net.toFile

import kotlin.jvm.internal.Ref

import unnamed.UploadSign

@Suppress("UNCHECKED_CAST")
internal suspend inline fun <T : UploadSign> PostResourceViewModel<T>.uploadMediaFile(
    uri: Ref.ObjectRef<Uri?>, fileType: String, sign: UploadSign, noinline listener: (Double) -> Unit
): String {
    // A null element fails with IllegalArgumentException before any upload starts.
    require(uri.element != null) { "Null upload uri" }
    val filePath = uri.element!!.toFile()
    return getUploader().uploadFile(filePath, fileType, sign as T, listener)
}
