package unnamed

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves an animated image (GIF, animated WEBP) whole, frame for frame, off the main thread. */
object AnimatedImageSaver {
    suspend fun save(context: Context, from: Uri, to: Uri): Boolean =
        withContext(Dispatchers.IO) { FileUtils.copy(context, from, to) }
}
