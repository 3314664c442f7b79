/*
 * Returns a copy of a local image message whose sync status is FAILED_PERMANENTLY. The send flow
 * applies it when copying the image file fails.
 */
package pdb.app.chat

import unnamed.MessageListItem.LocalImageMessage
import io.getstream.chat.android.client.utils.SyncStatus

internal object MarkFailedUpdate :
  (LocalImageMessage) -> LocalImageMessage {
  override fun invoke(localImage: LocalImageMessage): LocalImageMessage {
    return localImage.copy(syncStatus = SyncStatus.FAILED_PERMANENTLY)
  }
}
