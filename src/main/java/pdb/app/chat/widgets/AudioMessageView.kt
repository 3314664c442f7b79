package pdb.app.chat.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.core.view.updatePadding

import pdb.app.base.R
import pdb.app.base.wigets.post.BaseAudioView

import unnamed.clipToCircle
import unnamed.dp

/**
 * Audio bubble for chat that adds an unread dot after the inherited content and hides the
 * inherited icon.
 */
class AudioMessageView : BaseAudioView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : super(context, attrs, defStyleAttr)

    private val unreadDot = View(context)

    var unread = true
        set(value) {
            // Visibility is touched only on an actual change; the dot starts visible, which
            // matches the initial true.
            if (field != value)
                unreadDot.isVisible = value
            field = value
        }

    init {
        unreadDot.clipToCircle()
        unreadDot.setBackgroundResource(R.color.pbdgreen_04)
        // 5dp dot with an 8dp gap from the view before it.
        val params = LinearLayout.LayoutParams(5.dp, 5.dp).apply {
            marginStart = 8.dp
        }
        addView(unreadDot, params)
        icon.isVisible = false
        updatePadding(top = 10.dp, bottom = 10.dp)
    }

    fun togglePlayback() {
        // The wave is redrawn only after a successful stop and erased only after a successful
        // start.
        if (isPlaying) {
            if (stopPlayback())
                waveView.resetAnimation()
        } else if (startPlayback())
            waveView.startAnimation()
        isPlaying = !isPlaying
    }

    fun setPrimaryColor(color: Int) {
        waveView.setColor(color)
        tvUnit.setTextColor(color)
        loadingView.setColor(color)
        tvDuration.setTextColor(color)
    }
}
