/*
 * Sends an image to a chat channel in stages, reusing a retried message's type, copy target and id
 * when one is given. It rejects RAW, AVIF and unknown types with a toast. It then records the
 * entry as in progress in the view model's upload map and publishes the list. Next it copies the
 * file on the IO dispatcher unless that is already done, and reads the image size if the width is
 * not yet known. Finally it hands the id to the view model to send.
 */
package pdb.app.chat

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import io.getstream.chat.android.client.models.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.common.Cache
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showErrorToast
import pdb.app.wording.R
import io.getstream.chat.android.client.channel.ChannelClient
import unnamed.ImageFileUtils
import unnamed.MessageListItem.LocalImageMessage
import io.getstream.chat.android.client.utils.SyncStatus
import unnamed.createToken

internal suspend fun sendImageCoroutine(
  localImageMessage: LocalImageMessage?,
  uri: Uri,
  context: Context,
  viewModel: ChatViewModel,
  channel: ChannelClient,
  replyMessage: Message?,
) {
  // A retried message keeps its stored media type, so detection from the uri runs only for a new
  // image.
  val type = localImageMessage?.mediaType ?: ImageFileUtils.detectType(uri, context, uri)

  when (type) {
    ImageType.RAW, ImageType.AVIF -> {
      AppToast.showErrorTextToast(context.getString(R.string.image_unsupported_type))
      return
    }
    ImageType.UNKNOWN, null -> {
      AppToast.showErrorTextToast(context.getString(R.string.image_unknown_type))
      return
    }
    else -> {}
  }

  // A retried message keeps its copy target and id
  val saveUri = localImageMessage?.saveUri
    ?: with(Cache) { Cache.Type.UPLOAD.fileFor("${System.currentTimeMillis()}${ImageFileUtils.getExtension(type)}") }.toUri()
  val id = localImageMessage?.id ?: createToken()
  val uploadImageMap = viewModel.uploadImageMap

  // A retry only has its status set to in progress; a new entry starts from the detected type and
  // the cache target.
  uploadImageMap[id] = localImageMessage?.copy(
    syncStatus = SyncStatus.IN_PROGRESS
  ) ?: LocalImageMessage(
    id = id,
    uri = uri,
    saveUri = saveUri,
    mediaType = type,
    replyMessage = replyMessage,
  )
  // Publishing here lets observers show the entry before the copy starts.
  viewModel.uploadImagesState.value = uploadImageMap.values.toList()

  // A failed copy marks the entry permanently failed and returns before sending. A successful copy
  // marks the file as copied, so a later retry skips this step.
  if (uploadImageMap[id]?.isFileCopied != true) {
    val noError = withContext(Dispatchers.IO) { saveImageCoroutine(context, uri, saveUri) }
    if (!noError) {
      AppToast.showErrorToast()
      viewModel.updateUploadEntry(id, MarkFailedUpdate)
      return
    }
    viewModel.updateUploadEntry(id, MarkPermanentUpdate)
  }

  // Read the real size when it is not known yet
  if (uploadImageMap[id]?.let { it.width <= 1 } == true) {
    val wh = withContext(Dispatchers.IO) { readImageSizeCoroutine(saveUri) }
    if (wh != null) {
      viewModel.updateUploadEntry(id, SetImageSizeUpdate(wh))
    }
  }

  viewModel.sendUploadedImage(
    id = id,
    channel = channel,
    replyMessage = replyMessage
  )
}
