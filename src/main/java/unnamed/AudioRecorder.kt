package unnamed

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import androidx.lifecycle.Lifecycle
import java.io.File

/** A finished recording: its file and length in seconds. */
data class RecordResult(val uri: Uri, val duration: Float)

/** A recording to show again: its file, length in seconds and whether there is none to restore. */
data class RecordInfo(val uri: Uri?, val duration: Float, val completed: Boolean)

/**
 * Records the microphone into AAC files under the app's cache ("audio_records"). One recording
 * at a time; a recording still running when [lifecycle] is destroyed is cancelled.
 */
class AudioRecorder(
    private val context: Context,
    lifecycle: Lifecycle,
    private val config: Config = defaultConfig(),
) {
    /** Encoding of the recordings. */
    data class Config(val sampleRate: Int, val bitRate: Int, val channels: Int)

    private var mediaRecorder: MediaRecorder? = null
    private var currentFile: File? = null

    init {
        lifecycle.doOnDestroy { cancelRecording() }
    }

    /**
     * Creates a new file and starts recording into it, for at most [maxDurationMs] milliseconds.
     * Throws when the microphone can't be opened; nothing is left running then.
     */
    fun createRecordFile(maxDurationMs: Int): File {
        cancelRecording()
        val dir = File(context.cacheDir, "audio_records").apply { mkdirs() }
        val file = File(dir, "record_${System.currentTimeMillis()}.m4a")
        @Suppress("DEPRECATION")
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioSamplingRate(config.sampleRate)
            recorder.setAudioEncodingBitRate(config.bitRate)
            recorder.setAudioChannels(config.channels)
            recorder.setMaxDuration(maxDurationMs)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (t: Throwable) {
            recorder.release()
            file.delete()
            throw t
        }
        mediaRecorder = recorder
        currentFile = file
        return file
    }

    /** Stops the recording and keeps its file; returns it, or null when none was running. */
    fun stopRecording(): File? {
        val recorder = mediaRecorder ?: return null
        mediaRecorder = null
        try {
            recorder.stop()
        } finally {
            recorder.release()
        }
        return currentFile
    }

    /** Stops the recording, if any, and deletes its file. */
    fun cancelRecording() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        runCatching { recorder.stop() }
        recorder.release()
        currentFile?.delete()
        currentFile = null
    }

    companion object {
        @JvmStatic
        fun defaultConfig(): Config = Config(sampleRate = 44_100, bitRate = 96_000, channels = 1)
    }
}
