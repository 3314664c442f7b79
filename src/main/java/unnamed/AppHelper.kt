package unnamed

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * Plays one audio source at a time (a URL string, a File or a Uri). [progressLiveData] reports the
 * playback progress of [currentSource] from 0 to 1; 1 means it has finished. A Uri is keyed as its
 * File for a file uri and as its string otherwise.
 */
class AudioPlayer(private val context: Context) {

    private var mediaPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private val progressData = MutableLiveData(0f)
    private var prepared = false

    /** The source playing or being prepared, if any. */
    var currentSource: Any? = null
        private set

    @get:JvmName("playing")
    val isPlaying: Boolean get() = prepared && mediaPlayer?.isPlaying == true

    /** Position in milliseconds, -1 before playback has started. */
    val position: Long get() = if (prepared) (mediaPlayer?.currentPosition ?: -1).toLong() else -1L

    /** Length of the prepared source in milliseconds, 0 before it is prepared. */
    val duration: Long get() = if (prepared) (mediaPlayer?.duration ?: 0).toLong() else 0L

    /** Progress of the current source from 0 to 1. */
    val progress: Float get() = progressData.value ?: 0f

    private val ticker = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            if (prepared && player.duration > 0) {
                progressData.value = player.currentPosition.toFloat() / player.duration
            }
            if (player.isPlaying) handler.postDelayed(this, TICK_MILLIS)
        }
    }

    fun currentSource(): Any? = currentSource

    fun isPlaying(): Boolean = isPlaying

    fun currentPosition(): Float = progress

    fun progressLiveData(): LiveData<Float> = progressData

    fun playUrl(url: String) = play(url)

    fun playFile(file: File) = play(file)

    /** Plays [source] from the start, stopping whatever played before. */
    fun play(source: Any) {
        release()
        currentSource = key(source)
        progressData.value = 0f
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        )
        runCatching {
            when (source) {
                is String -> player.setDataSource(source)
                is File -> player.setDataSource(source.absolutePath)
                is Uri -> player.setDataSource(context, source)
                else -> error("unsupported audio source $source")
            }
            player.setOnPreparedListener {
                prepared = true
                it.start()
                handler.post(ticker)
            }
            player.setOnCompletionListener {
                handler.removeCallbacks(ticker)
                progressData.value = 1f
            }
            player.setOnErrorListener { _, _, _ ->
                handler.removeCallbacks(ticker)
                progressData.value = 1f
                true
            }
            player.prepareAsync()
        }.onFailure {
            Logger.e("AudioPlayer", it)
            progressData.value = 1f
        }
    }

    /** Pauses [source] when it is the one playing. */
    fun pause(source: Any) {
        if (key(source) != currentSource) return
        handler.removeCallbacks(ticker)
        if (isPlaying) mediaPlayer?.pause()
    }

    /** Stops [source] when it is the current one; its progress is reported as finished. */
    fun stop(source: Any) {
        if (key(source) != currentSource) return
        release()
        progressData.value = 1f
    }

    /** Forgets [source] when it is the current one, reporting progress 0. */
    fun reset(source: Any) {
        if (key(source) != currentSource) return
        release()
        progressData.value = 0f
    }

    /** Releases the player when [source] is the current one. */
    fun release(source: Any) {
        if (key(source) != currentSource) return
        release()
    }

    private fun key(source: Any): Any = when {
        source !is Uri -> source
        source.scheme == ContentResolver.SCHEME_FILE -> source.toFile()
        else -> source.toString()
    }

    fun release() {
        handler.removeCallbacks(ticker)
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        currentSource = null
        // Progress of no source: a view that was playing shows its play state again.
        progressData.value = 0f
    }

    private companion object {
        const val TICK_MILLIS = 50L
    }
}

/** Holds the app's audio player. */
object AppHelper {

    val player: AudioPlayer by lazy { AudioPlayer(AppContext.get()) }

    @get:JvmName("instanceOf")
    @JvmStatic
    val instance: AppHelper get() = this

    @JvmStatic
    fun getInstance(): AppHelper = this

    @JvmStatic
    fun get(): AppHelper = this

    @JvmStatic
    fun audioPlayer(): AudioPlayer = player

    /** Stops and frees the audio player. */
    @JvmStatic
    fun release() = player.release()
}
