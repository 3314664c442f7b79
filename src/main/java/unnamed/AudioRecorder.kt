package unnamed

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.File
import pdb.app.base.common.Cache

/** A finished voice recording: its file and its length in seconds. */
data class RecordResult(val uri: Uri, val duration: Float)

/** A recording shown again in the recorder; completed ones are not. */
data class RecordInfo(val uri: Uri?, val completed: Boolean, val duration: Float)

/**
 * Records voice messages (AAC) into files of the audio cache. A recording still running when the
 * lifecycle ends is cancelled.
 */
class AudioRecorder(
    private val context: Context,
    lifecycle: Lifecycle,
    private val config: Config = defaultConfig(),
) {
    data class Config(val sampleRate: Int, val bitRate: Int, val channels: Int)

    private var recorder: MediaRecorder? = null
    private var file: File? = null

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cancelRecording()
            }
        })
    }

    /** Starts recording into a new file, for at most [maxDurationMs]; returns the file. */
    fun createRecordFile(maxDurationMs: Int): File {
        cancelRecording()
        val target = with(Cache) { Cache.Type.Audios.fileFor("record_${System.currentTimeMillis()}.aac") }
        @Suppress("DEPRECATION")
        val mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioSamplingRate(config.sampleRate)
            setAudioEncodingBitRate(config.bitRate)
            setAudioChannels(config.channels)
            setMaxDuration(maxDurationMs)
            setOutputFile(target.absolutePath)
            prepare()
            start()
        }
        recorder = mediaRecorder
        file = target
        return target
    }

    /** Ends the recording and keeps its file. */
    fun stopRecording() {
        val mediaRecorder = recorder ?: return
        recorder = null
        file = null
        try {
            mediaRecorder.stop()
        } finally {
            mediaRecorder.release()
        }
    }

    /** Ends a running recording and deletes its file. */
    fun cancelRecording() {
        val recording = file ?: return
        runCatching { stopRecording() }
        recording.delete()
    }

    companion object {
        fun defaultConfig() = Config(sampleRate = 44100, bitRate = 64000, channels = 1)
    }
}
