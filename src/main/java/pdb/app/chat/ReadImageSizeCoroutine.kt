/*
 * Reads an image's size from the file behind the uri. It returns null if any step throws,
 * including a uri that is not a file uri.
 */
package pdb.app.chat

import android.net.Uri
import androidx.core.net.toFile
import unnamed.ImageSaver

internal suspend fun readImageSizeCoroutine(saveUri: Uri): IntArray? {
  return runCatching { ImageSaver.readImageSize(saveUri.toFile().absolutePath) }.getOrNull()
}
