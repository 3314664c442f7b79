/*
 * Saves a generated bitmap as a JPEG preview file, then uploads that file and returns the
 * uploader's string result.
 */
package pdb.app.user

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.load.ImageHeaderParser
import java.io.File
import unnamed.AvatarUploader
import unnamed.BitmapFiles
import unnamed.UploadType

suspend fun savePreviewAndUpload(
    genBitmap: Bitmap,
    previewFile: File,
    homeUserProfileViewModel: HomeUserProfileViewModel
): String {
    // The file must be fully written before the upload starts, because the uploader reads it back
    // through its file Uri.
    BitmapFiles.useJpeg90(genBitmap, previewFile)
    return AvatarUploader(UploadType.IRLOrigin).start(
        Uri.fromFile(previewFile),
        ImageHeaderParser.ImageType.JPEG
    )
}
