package unnamed

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import androidx.lifecycle.Lifecycle
import java.io.File

/** What a recorder records: the audio encoding and where its files go. */
class RecorderConfig(
    val context: Context,
    val lifecycle: Lifecycle,
    val sampleRate: Int = 44100,
    val bitRate: Int = 64000,
)

/** A finished recording: its file and length in seconds. */
data class RecordResult(val uri: Uri, val duration: Float)

/** A recording to show again: its file, whether it was already sent, and its length in seconds. */
data class RecordInfo(val uri: Uri?, val completed: Boolean, val duration: Float)

/**
 * Records voice messages (AAC in an MPEG-4 file under the cache directory). The recording in
 * progress is dropped when the lifecycle ends.
 */
class AudioRecorder(
    private val context: Context,
    lifecycle: Lifecycle,
    private val config: RecorderConfig? = null,
) {
    constructor(config: RecorderConfig) : this(config.context, config.lifecycle, config)

    private var recorder: MediaRecorder? = null
    private var file: File? = null

    init {
        lifecycle.doOnDestroy { cancelRecording() }
    }

    /** Starts recording into a new file, for at most maxDurationMs milliseconds. */
    fun createRecordFile(maxDurationMs: Int): File {
        cancelRecording()
        val dir = File(context.cacheDir, "records").apply { mkdirs() }
        val target = File(dir, "record_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setAudioSamplingRate(config?.sampleRate ?: 44100)
        mediaRecorder.setAudioEncodingBitRate(config?.bitRate ?: 64000)
        mediaRecorder.setMaxDuration(maxDurationMs)
        mediaRecorder.setOutputFile(target.absolutePath)
        mediaRecorder.prepare()
        mediaRecorder.start()
        recorder = mediaRecorder
        file = target
        return target
    }

    /** Ends the recording and keeps its file. */
    fun stopRecording(): File? {
        val mediaRecorder = recorder ?: return file
        recorder = null
        try {
            mediaRecorder.stop()
        } finally {
            mediaRecorder.release()
        }
        return file
    }

    /** Ends the recording, if any, and deletes its file. */
    fun cancelRecording() {
        recorder?.let {
            runCatching { it.stop() }
            it.release()
        }
        recorder = null
        file?.delete()
        file = null
    }

    companion object {
        fun defaultConfig(): RecorderConfig? = null
    }
}
