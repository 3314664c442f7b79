/*
 * Reads the ref when invoked, not when built, so it copies whatever Uri the ref holds at that
 * moment.
 */
package pdb.app.profilebase.post

import android.net.Uri
import kotlin.jvm.internal.Ref
import unnamed.ImageState

private class UploadUriUpdater(private val uriRef: Ref.ObjectRef<Uri>) : (ImageState) -> ImageState {
    override fun invoke(it: ImageState): ImageState {
        return it.copy(uploadUri = uriRef.element)
    }
}
