/*
 * Builds an upload-sign request for a local image from its resource type, byte length and pixel
 * size, then asks the view model's uploader to sign it.
 */
package pdb.app.profilebase.post

import android.net.Uri

import androidx.core.net.toFile

import pdb.app.network.aws.BizReqBody

import unnamed.ImageSizeReader
import unnamed.PostImage
import unnamed.isValidUri
import unnamed.SignParams
import unnamed.UploadSign

internal suspend fun <T : UploadSign> PostResourceViewModel<T>.buildUploadSignData(
    imageUri: Uri, image: PostImage, resourceType: String
): T {
    val imagePath = imageUri.toFile()
    val (width, height) = ImageSizeReader.readSize(imagePath.absolutePath)
    val body = BizReqBody.create(
        resourceType, imageUri.toFile().length(), width, height, isValidUri(image.fileUri)
    )
    // A target that is not SignParams is passed as null.
    return getUploader().getSign(image.target as? SignParams, body)
}
