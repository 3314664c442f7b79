package unnamed

import io.getstream.chat.android.client.models.UploadedFile
import io.getstream.chat.android.client.models.UploadedImage
import io.getstream.chat.android.client.utils.Result
import java.io.File
import io.getstream.chat.android.client.uploader.FileUploader as ChatFileUploader

/**
 * Uploads of chat attachments (FileUploadService) for the chat client, with or without a
 * progress callback.
 */
interface FileUploader : ChatFileUploader {
    fun uploadFile(channelType: String, channelId: String, userId: String, file: File, callback: ProgressCallback): Result<UploadedFile>

    fun uploadImage(channelType: String, channelId: String, userId: String, file: File, callback: ProgressCallback): Result<UploadedImage>
}
