/*
 * Copies the width and height from the array's first two slots into a local image message. Any
 * slot the array lacks keeps its current value, so an empty array leaves both unchanged.
 */
package pdb.app.chat

import unnamed.MessageListItem.LocalImageMessage

internal class SetImageSizeUpdate(private val wh: IntArray) : (LocalImageMessage) -> LocalImageMessage {
  override fun invoke(localImage: LocalImageMessage): LocalImageMessage {
    return localImage.copy(
      width = wh.getOrNull(0) ?: localImage.width,
      height = wh.getOrNull(1) ?: localImage.height,
    )
  }
}
