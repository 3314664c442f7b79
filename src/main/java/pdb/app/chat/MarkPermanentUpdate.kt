/*
 * Returns a copy of a local image message flagged as copied, so a retried send skips the file
 * copy.
 */
package pdb.app.chat

import unnamed.MessageListItem.LocalImageMessage

internal object MarkPermanentUpdate :
  (LocalImageMessage) -> LocalImageMessage {
  override fun invoke(localImage: LocalImageMessage): LocalImageMessage {
    return localImage.copy(isFileCopied = true)
  }
}
