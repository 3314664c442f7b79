// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the uploader the
// client sends message attachments through (ChatClient.Builder.fileUploader).
package io.getstream.chat.android.client.uploader

import io.getstream.chat.android.client.models.UploadedFile
import io.getstream.chat.android.client.models.UploadedImage
import io.getstream.chat.android.client.utils.Result
import java.io.File

interface FileUploader {
    fun uploadFile(channelType: String, channelId: String, userId: String, file: File): Result<UploadedFile>

    fun uploadImage(channelType: String, channelId: String, userId: String, file: File): Result<UploadedImage>
}
