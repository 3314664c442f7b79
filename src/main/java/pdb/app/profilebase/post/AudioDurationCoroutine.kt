package pdb.app.profilebase.post

import android.media.MediaMetadataRetriever
import java.io.File
import kotlin.math.ceil

/**
 * A missing duration tag throws via !!. Example: 12345 ms gives 123, then 12.3f, then 13 seconds.
 */
suspend fun audioDurationCoroutine(audioFile: File): Float {
    return MediaMetadataRetriever().run {
        try {
            setDataSource(audioFile.absolutePath)
            val playTimeMillis = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            // truncated to tenths of a second, then rounded up to whole seconds
            ceil(playTimeMillis / 100 / 10f)
        } finally {
            release()
        }
    }
}
