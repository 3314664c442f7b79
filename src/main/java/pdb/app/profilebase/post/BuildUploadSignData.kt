package pdb.app.profilebase.post

import android.net.Uri

import androidx.core.net.toFile

import pdb.app.network.aws.BizReqBody

import unnamed.ImageSizeReader
import unnamed.SignData
import unnamed.UploadImage

private suspend fun <T : SignData> PostResourceViewModel<T>.buildUploadSignData(
    imageUri: Uri, image: UploadImage, resourceType: String
): SignData {
    // toFile only accepts file-scheme Uris and throws IllegalArgumentException for others.
    val imagePath = imageUri.toFile()
    val (width, height) = ImageSizeReader.getImageSize(imagePath.absolutePath)
    // File size in bytes and pixel dimensions go into the body the uploader signs for the target.
    val body = BizReqBody.create(
        resourceType, imageUri.toFile().length(), width, height, listOf(image.extras)
    )
    return uploader.sign(image.uploadTarget, body)
}
