/*
 * Saves the image at uri to saveUri through ImageSaver and returns whether that succeeded.
 */
package pdb.app.chat

import android.content.Context
import android.net.Uri
import unnamed.ImageSaver

internal suspend fun saveImageCoroutine(
  context: Context,
  uri: Uri,
  saveUri: Uri,
): Boolean {
  return ImageSaver.save(context, uri, saveUri)
}
