package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies a picked image into the app's own files before it is uploaded. */
object UriCopier {
    /** Writes what [uri] holds into [target] (replacing it); the copy is the story's original. */
    fun copyAsOrigin(context: Context, uri: Uri, target: File) {
        val input = context.contentResolver.openInputStream(uri) ?: error("Cannot read $uri")
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
    }
}
