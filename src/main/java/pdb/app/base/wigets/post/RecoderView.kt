/*
 * A compound view for recording a voice clip and playing it back. One button steps through Init,
 * Recording, Recorded and Playing, and cancel and confirm buttons appear once a clip exists.
 * Recording goes through an injected AudioRecorder. It ends on a second tap, or when a 30 ms
 * polling task sees the elapsed time reach the DurationProvider limit and fires that same tap.
 * Playback uses the shared AppHelper.player, matched by recordSource, and a second 30 ms task
 * updates the counter until progress reaches 1. Every state change should go through
 * setRecordState, which owns visibility, labels and handler callbacks.
 */
package pdb.app.base.wigets.post

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toFile
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import pdb.app.base.R
import pdb.app.base.databinding.ViewRecodingBinding
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorToast
import pdb.app.base.wigets.PBDTextView
import pdb.app.wording.R as WordingR
import unnamed.AppHelper
import unnamed.AudioRecorder
import unnamed.Logger
import unnamed.RecordInfo
import unnamed.RecordResult
import unnamed.applyText
import unnamed.clipToCircle

class RecoderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var recorder: AudioRecorder? = null
    /**
     * Called on every tap of the record button. If it is null or returns false, the tap does
     * nothing, so no state change can come from the button without it.
     */
    var recodeAudioPermissionRequest: (() -> Boolean)? = null
    /**
     * Receives the milliseconds since recording started. Returning true drops the tap and
     * recording continues. It is also consulted for the automatic stop, because autoStopRecording
     * goes through the same click handler.
     */
    var recordStopInterceptor: ((elapsedMillis: Long) -> Boolean)? = null
    var onRecordConfirm: ((RecordResult) -> Unit)? = null
    var onRecordCancel: ((Uri?) -> Unit)? = null
    var onRecordDone: (() -> Unit)? = null
    /**
     * Limit in seconds. It is read when the file is created, when the progress animation starts,
     * and on every recording tick.
     */
    var recordDuration: DurationProvider = DefaultRecordDuration()
    /**
     * Delayed task that shows the loading indicator. It is held so that cancelPlaybackCallbacks
     * can remove it.
     */
    private var playbackStartTask: Runnable? = null
    private var recordUri: Uri? = null
    /**
     * Identity used with AppHelper.player, derived from recordUri by setCurrentRecordResource.
     */
    private var recordSource: Any? = null
    /**
     * Wall-clock time set on entering Recording. Every elapsed-time value subtracts it.
     */
    private var recordStartTime: Long = 0L
    /**
     * Seconds truncated to one decimal, set when a tap stops recording, and sent with the uri on
     * confirm.
     */
    var recordedDuration: Float = 0f
        private set
    /**
     * Each task is created once so the same instance can be both posted to and removed from the
     * handler.
     */
    private val recordingProgressTask: Runnable = Runnable { updateRecordingProgress() }
    private val playbackProgressTask: Runnable = Runnable { updatePlaybackProgress() }

    private val binding: ViewRecodingBinding

    private var countText: PBDTextView? = null
    private var countUnitText: PBDTextView? = null
    private var recordingView: RecordingView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recoding, this, true)
        binding = ViewRecodingBinding.bind(this)
        binding.ivCancel.clipToCircle()
        binding.ivConfirm.clipToCircle()

        countText = binding.tvCount
        countUnitText = binding.tvCountUnit
        recordingView = binding.viewRecording

        // Starting in Init hides cancel, confirm and the counter. Handler calls are skipped while
        // handler is null, as it is before the view is attached.
        setRecordState(RecordingView.RecordingState.Init)
        binding.viewRecording.setOnClickListener(::onRecordButtonClick)
        binding.ivCancel.setOnClickListener(::onCancelClick)
        binding.ivConfirm.setOnClickListener(::onConfirmClick)
    }

    private fun onRecordButtonClick(v: View) {
        val hasPermission = recodeAudioPermissionRequest?.invoke() ?: false
        if (!hasPermission) return
        when (binding.viewRecording.state) {
            RecordingView.RecordingState.Init -> {
                recordedDuration = 0f
                runCatching {
                    // The recorder gets the limit in milliseconds, e.g. 30f becomes 30000. A null
                    // recorder throws here and is caught below, leaving the state at Init.
                    val file = requireNotNull(recorder).createRecordFile(
                        (recordDuration.getDuration() * 1000).toInt(),
                    )
                    val uri = Uri.fromFile(file)
                    setCurrentRecordResource(uri)
                    binding.viewRecording.animateProgress(recordDuration.getDuration())
                    // Entering Recording stamps recordStartTime and starts the recording ticks, so
                    // the uri must already be stored by this point.
                    setRecordState(RecordingView.RecordingState.Recording)
                }.onFailure {
                    Logger.e(throwable = it)
                    AppToast.showErrorToast()
                }
            }
            RecordingView.RecordingState.Recording -> {
                recordStopInterceptor?.let { interceptor ->
                    val currentDuration = System.currentTimeMillis() - recordStartTime
                    val shouldStop = interceptor(currentDuration)
                    if (shouldStop) return
                }
                runCatching {
                    val duration = (System.currentTimeMillis() - recordStartTime)
                    // Integer division truncates to tenths: 4987 ms gives 49, which gives 4.9
                    // seconds.
                    recordedDuration = (duration / 100).toInt() / 10f
                    // If this throws, recordedDuration is already updated but the state stays
                    // Recording.
                    requireNotNull(recorder).stopRecording()
                    setRecordState(RecordingView.RecordingState.Recorded)
                }.onFailure {
                    Logger.e(throwable = it)
                    AppToast.showErrorToast()
                }
            }
            RecordingView.RecordingState.Recorded -> {
                // The state must be Playing first, because schedulePlaybackProgress only posts
                // while in Playing.
                setRecordState(RecordingView.RecordingState.Playing)
                recordUri?.let {
                    AppHelper.player.play(it)
                    // Show the loading indicator if playback has not started after a short delay
                    handler?.postDelayed(
                        Runnable(::showLoadingIfNeeded).also { task -> playbackStartTask = task },
                        300
                    )
                }
                schedulePlaybackProgress()
            }
            RecordingView.RecordingState.Playing -> {
                setRecordState(RecordingView.RecordingState.Recorded)
                // Going back to Recorded also hides the loading indicator and removes the pending
                // start task.
                recordSource?.let { AppHelper.player.stop(it) }
            }
            else -> {}
        }
    }

    /**
     * The state returns to Init and the host gets the current uri. recordUri itself is not cleared
     * here.
     */
    private fun onCancelClick(v: View) {
        recorder?.cancelRecording()
        setRecordState(RecordingView.RecordingState.Init)
        onRecordCancel?.invoke(recordUri)
        recordSource?.let(AppHelper.player::reset)
    }

    /**
     * Does nothing while no uri is set, and does not change the state.
     */
    private fun onConfirmClick(v: View) {
        recordUri?.let {
            onRecordConfirm?.invoke(RecordResult(it, recordedDuration))
        }
    }

    private fun setCurrentRecordResource(uri: Uri?) {
        recordUri = uri
        // The player is keyed by a File for local recordings and by the uri string otherwise
        recordSource = when {
            uri == null -> null
            uri.scheme == ContentResolver.SCHEME_FILE -> uri.toFile()
            else -> uri.toString()
        }
    }

    /**
     * Runs 300 ms after play starts. It shows the loader only if the player still holds this clip
     * and is either not playing or has made no progress.
     */
    private fun showLoadingIfNeeded() {
        if (AppHelper.player.currentSource == recordSource &&
            (!AppHelper.player.isPlaying || AppHelper.player.progress <= 0f)
        ) {
            binding.loadingView.visibility = VISIBLE
        }
    }

    /**
     * Ticks every 30 ms while Playing. If the player holds a different source, nothing updates and
     * no further tick is posted.
     */
    private fun updatePlaybackProgress() {
        if (AppHelper.player.currentSource == recordSource) {
            val progress = AppHelper.player.progress
            if (AppHelper.player.position >= 0) {
                // Uses the same divide by 100, then by 10, truncation as the millisecond values
                // elsewhere.
                val duration = (AppHelper.player.position / 100).toInt() / 10f
                countText?.text = TimeFormatter
                    .formatters.minuteSecondFormatter.formatDuration(duration)
                countUnitText?.applyText(
                    TimeFormatter
                        .formatters.minuteSecondFormatter.formatHint(duration)
                )
            }
            // The first positive progress means playback has begun, so the loading task is removed
            // and the indicator hidden.
            if (progress > 0f) {
                cancelPlaybackCallbacks()
            }
            if (progress < 1f) {
                schedulePlaybackProgress()
            } else {
                // At full progress the counter shows the player's whole duration. The return to
                // Recorded then stops further ticks.
                val duration = (AppHelper.player.duration / 100).toInt() / 10f
                countText?.text = TimeFormatter
                    .formatters.minuteSecondFormatter.formatDuration(duration)
                countUnitText?.applyText(
                    TimeFormatter
                        .formatters.minuteSecondFormatter.formatHint(duration)
                )
                setRecordState(RecordingView.RecordingState.Recorded)
            }
        }
    }

    /**
     * Each tick shows the elapsed time. For example, with a limit of 30 and 30050 ms elapsed, the
     * value is 30.0, which meets the limit, so autoStopRecording runs instead of another tick.
     */
    private fun updateRecordingProgress() {
        val duration = (System.currentTimeMillis() - recordStartTime)
        val currentDuration = (duration / 100).toInt() / 10f
        countText?.text = TimeFormatter
            .formatters.minuteSecondFormatter.formatDuration(currentDuration)
        countUnitText?.applyText(
            TimeFormatter
                .formatters.minuteSecondFormatter.formatHint(currentDuration)
        )
        if (currentDuration >= recordDuration.getDuration()) {
            autoStopRecording()
        } else {
            scheduleRecordingProgress()
        }
    }

    /**
     * Cancel and confirm are shown only in Recorded or Playing. The counter is made invisible,
     * keeping its space, only in Init.
     */
    fun setRecordState(state: RecordingView.RecordingState) {
        binding.viewRecording.state = state
        binding.ivCancel.isVisible = state == RecordingView.RecordingState.Recorded ||
                state == RecordingView.RecordingState.Playing
        binding.ivConfirm.isVisible = binding.ivCancel.isVisible
        binding.tvCount.isInvisible = state == RecordingView.RecordingState.Init
        binding.tvCountUnit.isInvisible = binding.tvCount.isInvisible
        when (state) {
            RecordingView.RecordingState.Init -> {
                cancelPlaybackCallbacks()
                handler?.removeCallbacks(recordingProgressTask)
                handler?.removeCallbacks(playbackProgressTask)
                binding.tvActionText.text = context.getString(WordingR.string.voice_state_init)
                // Init resets the player with the uri itself, while cancel and stop use
                // recordSource.
                recordUri?.let(AppHelper.player::reset)
            }
            RecordingView.RecordingState.Recording -> {
                cancelPlaybackCallbacks()
                recordStartTime = System.currentTimeMillis()
                binding.tvCount.text = TimeFormatter
                    .formatters.minuteSecondFormatter.formatDuration(0f)
                countUnitText?.applyText(
                    TimeFormatter
                        .formatters.minuteSecondFormatter.formatHint(0f)
                )
                handler?.removeCallbacks(playbackProgressTask)
                scheduleRecordingProgress()
                binding.tvActionText.text = context.getString(WordingR.string.voice_state_recording)
            }
            RecordingView.RecordingState.Recorded -> {
                cancelPlaybackCallbacks()
                handler?.removeCallbacks(recordingProgressTask)
                binding.tvActionText.text = context.getString(WordingR.string.voice_state_recorded)
                // Fires on every entry into Recorded: after a tap stops recording, after playback
                // finishes, after a Playing tap, and from setup.
                onRecordDone?.invoke()
            }
            RecordingView.RecordingState.Playing -> {
                // Clears the progress ring before playback ticks begin.
                recordingView?.setProgress(0f)
                handler?.removeCallbacks(playbackProgressTask)
                handler?.removeCallbacks(recordingProgressTask)
                binding.tvActionText.text = context.getString(WordingR.string.voice_state_playing)
            }
            else -> {}
        }
    }

    fun setActionColor(@ColorInt color: Int) {
        binding.tvActionText.setTextColor(color)
    }

    fun setCancelBackground(background: Drawable) {
        binding.ivCancel.background = background
    }

    fun setCountColor(
        @ColorInt color: Int
    ) {
        binding.tvCount.setTextColor(color)
        binding.tvCountUnit.setTextColor(color)
    }

    fun setPrimaryColor(@ColorInt color: Int) {
        binding.ivConfirm.setBackgroundColor(color)
        binding.viewRecording.setPrimaryColor(color)
    }

    /**
     * An unfinished RecordInfo resumes in Recorded with its stored duration. A null or completed
     * one goes to Init. The uri is stored in both cases, so Init still resets the player with it.
     */
    fun setup(recordInfo: RecordInfo?) {
        setCurrentRecordResource(recordInfo?.uri)
        if (recordInfo != null && !recordInfo.completed) {
            setRecordState(RecordingView.RecordingState.Recorded)
            countText?.text = TimeFormatter
                .formatters.minuteSecondFormatter.formatDuration(recordInfo.duration)
            countUnitText?.applyText(
                TimeFormatter
                    .formatters.minuteSecondFormatter.formatHint(recordInfo.duration)
            )
        } else {
            setRecordState(RecordingView.RecordingState.Init)
        }
    }

    /**
     * Removes only the start task. The two progress tasks are removed by setRecordState.
     */
    fun cancelPlaybackCallbacks() {
        playbackStartTask?.let { handler?.removeCallbacks(it) }
        binding.loadingView.visibility = GONE
    }

    fun schedulePlaybackProgress() {
        // The state guard ends the loop as soon as the view leaves Playing.
        if (binding.viewRecording.state == RecordingView.RecordingState.Playing) {
            handler?.postDelayed(playbackProgressTask, 30)
        }
    }

    fun scheduleRecordingProgress() {
        // The state guard ends the loop as soon as the view leaves Recording.
        if (binding.viewRecording.state == RecordingView.RecordingState.Recording) {
            handler?.postDelayed(recordingProgressTask, 30)
        }
    }

    // Stops the recording the same way a user tap would
    fun autoStopRecording() {
        binding.viewRecording.performClick()
    }

    /**
     * Supplies the recording limit in seconds.
     */
    interface DurationProvider {
        fun getDuration(): Float
    }

    /**
     * getDuration returns maxSeconds, 30 by default.
     */
    class DefaultRecordDuration(
        private val maxSeconds: Float = 30f,
        private val warningSeconds: Float = 5f,
    ) : DurationProvider {
        override fun getDuration(): Float {
            return maxSeconds
        }
    }

    /**
     * getDuration returns maxSeconds, 600 by default.
     */
    class LongRecordDuration(
        private val maxSeconds: Float = 600f,
        private val warningSeconds: Float = 5f,
    ) : DurationProvider {
        override fun getDuration(): Float {
            return maxSeconds
        }
    }
}
