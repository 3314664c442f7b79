/*
 * Audio row built on BaseAudioView that toggles playback on tap and can be switched into a
 * placeholder mode with a plus label and a chevron. Tapping calls startPlayback or stopPlayback
 * and changes the icon, wave animation and isPlaying only when that call returns true. After
 * setupSelfStyle the tap no longer toggles playback and only invokes onClicked.
 * setEmptyHolderVisible then swaps between the placeholder and the duration, unit and wave views.
 */
package pdb.app.base.wigets.post

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import unnamed.alpha
import unnamed.dpi
import unnamed.getColorCompat

class UserAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : BaseAudioView(context, attrs, defStyleAttr) {
    private var emptyHolderView: View? = null
    private var arrowView: View? = null

    var onClicked: (() -> Unit)? = null

    init {
        // Playback is only toggled while no placeholder exists; onClicked runs on every tap, in
        // both modes.
        setOnClickListener {
            if (emptyHolderView == null) {
                if (isPlaying) {
                    // If stopPlayback returns false, the icon, wave and isPlaying stay as they
                    // were, so the next tap tries to stop again.
                    if (stopPlayback()) {
                        icon.setImageResource(R.drawable.ic_play)
                        resetLoading()
                        waveView.resetAnimation()
                        isPlaying = false
                    }
                } else {
                    if (startPlayback()) {
                        icon.setImageResource(R.drawable.ic_pause)
                        waveView.startAnimation()
                        isPlaying = true
                    }
                }
            }
            onClicked?.invoke()
        }

        // The textSize property is in sp, so both labels become 12sp.
        tvDuration.textSize = 12F
        tvUnit.textSize = 12F
    }

    /**
     * Each call creates a new placeholder and arrow and appends them, the placeholder first and
     * then the arrow 2dp after it.
     */
    fun setupSelfStyle(holderText: String) {
        arrowView = PDBImageView(context).apply {
            setImageResource(R.drawable.ic_chevron_arrow)
            alpha = 0.6F
        }

        emptyHolderView = PBDTextView(context).apply {
            textSize = 12F
            setTextColor(context.getColorCompat(R.color.white).alpha(0.6F))
            setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_small_add_plus,
                0,
                0,
                0,
            )
            text = holderText
            // Tints the plus drawable with the label's own color list so both show at 60% white.
            TextViewCompat.setCompoundDrawableTintList(this, textColors)
            // Inside apply this resolves to the outer view's addView, attaching the placeholder
            // label to this row.
            addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }

        addView(
            arrowView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                marginStart = 2.dpi
            },
        )
    }

    fun setEmptyHolderVisible(isVisible: Boolean) {
        emptyHolderView?.isVisible = isVisible
        tvDuration.isVisible = isVisible.not()
        tvUnit.isVisible = isVisible.not()
        waveView.isVisible = isVisible.not()
        // Once setupSelfStyle has created the arrow, the play icon stays hidden in both modes.
        icon.isVisible = isVisible.not() && arrowView == null
    }

    fun setArrowVisible(isVisible: Boolean) {
        // Does nothing until setupSelfStyle has created the arrow.
        arrowView?.isVisible = isVisible
    }
}
