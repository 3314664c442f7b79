package pdb.app.base.wigets.post

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import pdb.app.base.R
import pdb.app.base.databinding.ViewPostBottomInputPanelBinding
import unnamed.AudioRecorder
import unnamed.MentionEntrance
import unnamed.RecordInfo
import unnamed.RecordResult

/**
 * Bottom bar of the post and comment editors: photo, GIF, audio and mention buttons in a row, and
 * the audio recorder below them, shown by the audio button.
 */
class PostBottomInputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), MentionEntrance {

    private val tabs = LinearLayout(context)
    val binding: ViewPostBottomInputPanelBinding
    val recorderView: RecoderView = RecoderView(context)

    private var onActionClick: ((View) -> Unit)? = null
    private var onMention: ((Boolean) -> Unit)? = null
    private var recodeAudioPermissionRequest: (() -> Boolean)? = null

    init {
        orientation = VERTICAL
        tabs.orientation = HORIZONTAL
        tabs.gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_post_bottom_input_panel, tabs, true)
        binding = ViewPostBottomInputPanelBinding.bind(tabs)
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(recorderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        recorderView.isVisible = false
        binding.ivTopic.isVisible = false
        binding.ivGifLock.isVisible = false
        setTabPackedMode(false)
        binding.ivPhoto.setOnClickListener { onActionClick?.invoke(it) }
        binding.ivGif.setOnClickListener { onActionClick?.invoke(it) }
        binding.ivMention.setOnClickListener { onMention?.invoke(true) }
        binding.ivAudio.setOnClickListener { onAudioClick() }
    }

    /** Packed: the buttons sit side by side at the start; otherwise they share the row. */
    fun setTabPackedMode(packed: Boolean) {
        for (i in 0 until tabs.childCount) {
            val child = tabs.getChildAt(i)
            if (child === binding.bottomSpace) {
                child.layoutParams = LayoutParams(0, 0, 1f)
                continue
            }
            child.layoutParams =
                if (packed) LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                else LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        }
        binding.bottomSpace.isVisible = packed
    }

    /** Shows the photo and audio buttons as allowed; active marks a button, it doesn't disable it. */
    fun setupTabs(
        canPostImage: Boolean,
        canPostAudio: Boolean,
        imageActive: Boolean = true,
        audioActive: Boolean = true,
    ) {
        binding.ivPhoto.isVisible = canPostImage
        binding.ivPhoto.isSelected = imageActive
        binding.ivAudio.isVisible = canPostAudio
        binding.ivAudio.isSelected = audioActive
        if (!canPostAudio) recorderView.isVisible = false
    }

    fun setRecorder(recorder: AudioRecorder) {
        recorderView.recorder = recorder
    }

    fun setRecodeAudioPermissionRequest(request: () -> Boolean) {
        recodeAudioPermissionRequest = request
        recorderView.recodeAudioPermissionRequest = request
    }

    fun setOnRecordCancel(listener: (Uri?) -> Unit) {
        recorderView.onRecordCancel = listener
    }

    fun setOnRecordConfirm(listener: (RecordResult) -> Unit) {
        recorderView.onRecordConfirm = listener
    }

    fun setOnActionClick(listener: (View) -> Unit) {
        onActionClick = listener
    }

    override fun setOnMention(listener: (Boolean) -> Unit) {
        onMention = listener
    }

    /** Restores a recording into the recorder, or clears it with null. */
    fun setup(recordInfo: RecordInfo?) {
        recorderView.setup(recordInfo)
    }

    /** Without GIF access the GIF button shows a lock. */
    fun setGifAvaliable(available: Boolean) {
        gifAvailable = available
        binding.ivGifLock.isVisible = !available
    }

    private var gifAvailable = false

    /** Whether GIFs may be picked (pro users). */
    fun canUseGif(): Boolean = gifAvailable

    private fun onAudioClick() {
        if (recorderView.isVisible) {
            recorderView.isVisible = false
        } else if (recodeAudioPermissionRequest?.invoke() != false) {
            recorderView.isVisible = true
        }
    }
}
