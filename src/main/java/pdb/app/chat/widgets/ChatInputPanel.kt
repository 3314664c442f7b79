/*
 * A chat message composer. It inflates its layout, wires the text field and the send, action,
 * image, GIF and voice-record buttons, and reports user actions through nullable callback
 * properties. Each text change goes through the `TextWatcher` to `updateActionButtons`, which
 * picks which of send, record or action is shown or enabled, and `MaxLengthFilter` caps the input.
 * Setting `isInGifSearching` switches the field into a GIF query mode: the keyboard's action
 * becomes search, and text is sent to `onGiphyQuery` and `onGiphyQuerySubmit` instead of the send
 * path. The recorder callbacks are forwarded to `recorderView` as they are set, and
 * `updateInsetHeight` sizes `bottomPanel` from the keyboard inset and the recorder.
 */
package pdb.app.chat.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope

import pdb.app.base.R
import pdb.app.chat.R as ChatR
import pdb.app.chat.databinding.ViewChatInputPanelBinding
import pdb.app.wording.R as WordingR

import unnamed.AudioRecorder
import unnamed.GiphyController
import unnamed.RecordResult
import unnamed.clipToCircle
import unnamed.clipToRoundRect
import unnamed.dp
import unnamed.getColorCompat
import unnamed.hideKeyboard
import unnamed.setEnabledState
import unnamed.showKeyboard

class ChatInputPanel : LinearLayout, GiphyController.Entrance {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : super(context, attrs, defStyleAttr) {
        // Inflating with the attach-to-root flag set puts the layout's children directly into this
        // `LinearLayout`, so `bind(this)` can find them.
        LayoutInflater.from(context).inflate(ChatR.layout.view_chat_input_panel, this, true)
        orientation = VERTICAL
        viewBinding = ViewChatInputPanelBinding.bind(this)

        viewBinding.etChatInput.apply {
            // `mutate()` gives this field its own copy of the search icon, so the alpha changes
            // here and in `isInGifSearching` do not affect other users of that resource. Alpha 0
            // keeps the icon hidden until GIF mode.
            foreground = ContextCompat.getDrawable(context, R.drawable.ic_search)?.mutate()
            foreground?.setAlpha(0)

            setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_ENTER && isInGifSearching) {
                    // Enter is consumed for both key-down and key-up while searching, but the
                    // query is submitted only on key-down, so one press submits once. Outside GIF
                    // mode, returning false lets Enter behave normally.
                    if (event.action == KeyEvent.ACTION_DOWN)
                        onGiphyQuerySubmit?.invoke(viewBinding.etChatInput.text.toString().trim())
                    true
                } else false
            }

            setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH && isInGifSearching) {
                    onGiphyQuerySubmit?.invoke(viewBinding.etChatInput.text.toString().trim())
                    true
                } else false
            }
        }

        viewBinding.tvAction.apply {
            clipToCircle()
            background = ColorDrawable(context.getColorCompat(R.color.bubble)).mutate()
            setEnabledState(false)
        }

        viewBinding.ivSend.setOnClickListener(::onSendClick)
        viewBinding.tvAction.setOnClickListener(::onActionButtonClick)

        // Grow the GIF button to the input's single-line height when that exceeds 36dp
        viewBinding.etChatInput.apply {
            val height = paddingBottom + paddingTop + (paint.fontMetrics.bottom - paint.fontMetrics.top)
            if (height > 36.dp) {
                viewBinding.ivGif.updateLayoutParams {
                    width = height.toInt()
                    this.height = width
                }
            }
        }

        viewBinding.ivInputSendImage.setOnClickListener(::onPickImagesClick)
        viewBinding.ivGif.setOnClickListener(::onGifButtonClick)
        viewBinding.ivRecordAudio.setOnClickListener(::onRecordAudioClick)

        viewBinding.ivInputSendImage.clipToCircle()
        viewBinding.ivSend.clipToCircle()
        viewBinding.etChatInput.clipToRoundRect(18.dp.toFloat())
        viewBinding.ivSend.isVisible = false
        viewBinding.etChatInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onInputChanged()
                // `onTyping` also fires when the text is cleared by send, action or GIF close,
                // since `clear()` triggers this watcher.
                onTyping?.invoke()
                if (isInGifSearching)
                    // The untrimmed text is forwarded here. Only submission through Enter or the
                    // search action trims it.
                    s?.toString()?.let { onGiphyQuery?.invoke(it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        viewBinding.etChatInput.filters = arrayOf(MaxLengthFilter())
    }

    /**
     * Exposes the inflated views to callers. `viewBinding` is set in the constructor body because
     * it has no initializer.
     */
    val binding: ViewChatInputPanelBinding
        get() = viewBinding

    private val viewBinding: ViewChatInputPanelBinding

    // Caps the input at 50 chars while searching GIFs and 5000 otherwise, without splitting surrogate pairs
    private inner class MaxLengthFilter : InputFilter {
        private fun maxLength() = if (isInGifSearching) 50 else 5000

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // `keep` is how many inserted characters still fit. For example, in GIF mode, with 48
            // characters present and nothing selected, pasting 5 gives 50 − 48 = 2, so only the
            // first 2 are kept. If the 2nd is a high surrogate, only 1 is kept.
            val keep = maxLength() - (dest.length - (dend - dstart))

            return when {
                // The limit is read on every edit. Existing text longer than the limit, such as
                // 100 characters when GIF mode starts, is not cut, but any further insertion is
                // rejected.
                keep <= 0 -> ""
                keep >= end - start -> null // keep original
                else -> source.subSequence(start, start + keep).let {
                    if (it.isNotEmpty() && Character.isHighSurrogate(source[start + keep - 1]))
                        it.dropLast(1) else it
                }
            }
        }
    }

    fun hideInputKeyboard() {
        viewBinding.etChatInput.hideKeyboard()
    }

    fun clearInputFocus() {
        viewBinding.etChatInput.clearFocus()
    }

    fun bindCoroutineScope(scope: LifecycleCoroutineScope) {
        // The scope is not stored. It is only passed, with `150L`, to `showKeyboard` on the input
        // field.
        viewBinding.etChatInput.showKeyboard(scope, 150L)
    }

    private fun onSendClick(v: View) {
        // The raw text, including blank text, goes to `onSend`. Clearing afterwards runs the
        // watcher, which hides the send button again.
        onSend?.invoke(viewBinding.etChatInput.text.toString())
        viewBinding.etChatInput.text?.clear()
    }

    private fun onActionButtonClick(v: View) {
        onActionClick?.invoke(viewBinding.etChatInput.text.toString())
        viewBinding.etChatInput.text?.clear()
    }

    /**
     * Each of these three setters stores the value and passes it straight to `recorderView`.
     * Reassigning a callback replaces the recorder's copy too.
     */
    var recodeAudioPermissionRequest: (() -> Boolean)? = null
        set(value) {
            field = value
            viewBinding.recorderView.recodeAudioPermissionRequest = value
        }

    var onRecordConfirm: ((RecordResult) -> Unit)? = null
        set(value) {
            field = value
            viewBinding.recorderView.onRecordConfirm = value
        }
    var onRecordCancel: ((Uri?) -> Unit)? = null
        set(value) {
            field = value
            viewBinding.recorderView.onRecordCancel = value
        }

    var isInGifSearching: Boolean = false
        set(value) {
            // Side effects run only on a real change, so assigning the current value does nothing.
            val changed = field != value
            field = value
            if (changed) {
                if (value) {
                    viewBinding.ivGif.setImageResource(R.drawable.ic_chat_gif_close)
                    viewBinding.etChatInput.foreground?.setAlpha(255)
                    viewBinding.etChatInput.showKeyboard()
                    viewBinding.etChatInput.apply {
                        setImeActionLabel(context.getString(WordingR.string.search), EditorInfo.IME_ACTION_SEARCH)
                        imeOptions = EditorInfo.IME_ACTION_SEARCH
                    }

                    // The current text is queried at once, so text typed before entering GIF mode
                    // produces results without another edit.
                    onGiphyQuery?.invoke(viewBinding.etChatInput.text.toString())
                } else {
                    viewBinding.etChatInput.apply {
                        // On leaving GIF mode the action id returns to none or unspecified, but
                        // the label still reads search.
                        setImeActionLabel(context.getString(WordingR.string.search), EditorInfo.IME_ACTION_NONE)
                        imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
                    }
                    viewBinding.ivGif.setImageResource(R.drawable.ic_input_gif)
                    viewBinding.etChatInput.foreground?.setAlpha(0)
                }

                // Both directions refresh the buttons, because `updateActionButtons` treats GIF
                // mode as not ready to send.
                updateActionButtons()
                onModeChanged?.invoke()
            }
        }

    var gifEnable: Boolean = true
        set(value) {
            // This setter does not consult `actionIconEnable`. Setting `gifEnable = true` after
            // `actionIconEnable = true` shows the GIF button again.
            field = value
            viewBinding.ivGif.isVisible = value
            viewBinding.etChatInput.apply {
                // The right padding reserves 36 for the GIF button when it is visible, so text
                // stays clear of it, and drops to 12 when it is hidden.
                setPadding(paddingLeft, paddingTop, (if (value) 36 else 12).dp, paddingBottom)
            }
        }

    var sendImageEnable: Boolean = true
        set(value) {
            field = value
            viewBinding.ivInputSendImage.apply {
                val grayColor = context.getColorCompat(R.color.gray_05)
                imageTintList = if (value) null else ColorStateList.valueOf(grayColor)
                // `foreground` is used without a null check, so this needs the layout to give
                // `ivInputSendImage` a foreground. Disabling only changes how the button looks. A
                // click still calls `onPickImages`.
                foreground.setAlpha(if (value) 0 else 255)
            }
        }

    var actionIconEnable: Boolean = false
        set(value) {
            field = value
            viewBinding.tvAction.isVisible = value
            updateActionButtons()
            // Action mode hides the GIF and image buttons. `ivGif` still respects `gifEnable`, but
            // only as it stands at this moment.
            viewBinding.ivGif.isVisible = gifEnable && !value
            viewBinding.ivInputSendImage.isVisible = !value
        }

    var onActionClick: ((String) -> Unit)? = null
    var onGiphyQuery: ((String) -> Unit)? = null
    var onGiphyQuerySubmit: ((String) -> Unit)? = null
    var onPickImages: (() -> Unit)? = null
    var onSend: ((String) -> Unit)? = null
    var onTyping: (() -> Unit)? = null
    var onModeChanged: (() -> Unit)? = null

    private fun onPickImagesClick(v: View) {
        onPickImages?.invoke()
    }

    private fun onGifButtonClick(v: View) {
        isInGifSearching = !isInGifSearching
        // The text is cleared after the mode is already off, so the watcher does not send an empty
        // GIF query.
        if (!isInGifSearching) {
            viewBinding.etChatInput.hideKeyboard()
            viewBinding.etChatInput.text?.clear()
        }
    }

    private fun onRecordAudioClick(v: View) {
        // The Boolean result is ignored. The recorder panel toggles whether or not permission is
        // granted.
        recodeAudioPermissionRequest?.invoke()
        viewBinding.recorderView.apply {
            when (visibility) {
                VISIBLE -> {
                    isVisible = false
                    viewBinding.etChatInput.hideKeyboard()
                    viewBinding.ivRecordAudio.setImageResource(R.drawable.ic_record_audio_inactive)
                }
                else -> {
                    viewBinding.etChatInput.hideKeyboard()
                    isVisible = true
                    // `bottomPanel` is reset to wrap content so the newly shown recorder gets its
                    // natural height. `updateInsetHeight` later fixes it again.
                    viewBinding.bottomPanel.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    viewBinding.ivRecordAudio.setImageResource(R.drawable.ic_record_audio)
                }
            }
        }
    }

    private fun onInputChanged() {
        updateActionButtons()
    }

    fun hideRecorder() {
        viewBinding.recorderView.apply {
            isVisible = false
            // The recorder is hidden and `null` is passed to its `setup`. The record icon returns
            // to its inactive image.
            setup(null)
            viewBinding.ivRecordAudio.setImageResource(R.drawable.ic_record_audio_inactive)
        }
    }

    fun updateInsetHeight(inset: Int) {
        viewBinding.bottomPanel.updateLayoutParams<LinearLayout.LayoutParams> {
            // The panel takes the larger of the keyboard inset and a visible recorder. For
            // example, inset 800 and recorder 600 give 800, and inset 0 with the recorder shown
            // gives 600.
            height = maxOf(inset, viewBinding.recorderView.let { if (it.isVisible) it.height else 0 })
        }
    }

    fun updateActionButtons() {
        // `ready` requires non-blank text and no GIF search. In action mode, `tvAction` is enabled
        // by `ready`, while send and record stay hidden. Otherwise exactly one of send or record
        // is visible, with send shown only when `ready`.
        val ready = !viewBinding.etChatInput.text.isNullOrBlank() && !isInGifSearching
        if (actionIconEnable) viewBinding.tvAction.setEnabledState(ready)
        viewBinding.ivSend.isVisible = ready && !actionIconEnable
        viewBinding.ivRecordAudio.isVisible = !viewBinding.ivSend.isVisible && !actionIconEnable
    }

    fun setRecorder(recorder: AudioRecorder) {
        viewBinding.recorderView.recorder = recorder
    }
}
