/*
 * Looks up the disk cache file keyed by the selected Uri with an empty signature and copies it
 * over copyFile, replacing existing content; returns the copy, or null when no cache file is
 * found.
 */
package pdb.app.profilebase.post

import java.io.File
import pdb.app.common.glide.ImageDiskCacheFactory
import com.bumptech.glide.signature.EmptySignature
import unnamed.ImageState
import com.bumptech.glide.signature.ObjectKey

private suspend fun imageCopyCoroutine(image: ImageState, copyFile: File): File? {
    var diskCache: File? = ImageDiskCacheFactory.run {
        getCacheFile(
            createKey(
                ObjectKey(image.selectedUri),
                EmptySignature.obtain()
            )
        )
    }

    return diskCache?.let {
        it.copyTo(
            copyFile,
            true
        )
    }
}
