package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {

    /** Deletes [dir] and everything under it; true when nothing is left. */
    @JvmStatic
    fun deleteDirectory(dir: File): Boolean = !dir.exists() || dir.deleteRecursively()

    /** Copies the content at [from] to [to]; false when either can't be opened or the copy fails. */
    @JvmStatic
    fun copy(context: Context, from: Uri, to: Uri): Boolean = runCatching {
        val resolver = context.contentResolver
        val input = resolver.openInputStream(from) ?: return false
        input.use { source ->
            val output = resolver.openOutputStream(to) ?: return false
            output.use { source.copyTo(it) }
        }
        true
    }.getOrElse {
        Logger.e("FileUtils", it)
        false
    }
}

/** Megabytes as bytes: the size Cache gives each disk cache. */
fun Int.megabytesToBytes(): Long = this * 1024L * 1024L
/** Everything left in the stream. */
fun java.io.InputStream.readFully(): ByteArray = readBytes()
