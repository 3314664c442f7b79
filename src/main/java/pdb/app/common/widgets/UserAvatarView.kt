/*
 * Shows an avatar image filling a FrameLayout, with optional overlays stacked on it: a voice icon
 * over a blurred backdrop at the bottom start, a 12dp online dot at the bottom end, and a
 * full-size blur over the cover. Each overlay view is created the first time its flag turns on and
 * is only hidden afterwards, never removed. FrameLayout draws later children on top, so the
 * stacking order follows the order in which the flags are first switched on.
 */
package pdb.app.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.blur.FastBlurEffect
import pdb.app.blur.view.BackdropVisualEffectView
import unnamed.dpToPx
import unnamed.mask

class UserAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val cover = PDBImageView(context)
    private var voiceIcon: PDBImageView? = null
    private var onlineDot: PDBImageView? = null
    private var voiceBlurView: BackdropVisualEffectView? = null
    private var coverBlurView: BackdropVisualEffectView? = null

    /**
     * Side in dp of the voice icon and its blur. It is read only when those views are created, so
     * setSize must come before hasVoice first turns true.
     */
    private var size: Int = 24

    var hasVoice: Boolean = false
        set(value) {
            if(field != value){
                // The first switch to true creates the icon and its blur through getVoiceIcon. The
                // lines below then set both visibilities on every assignment, whether or not the
                // value changed.
                if(value) getVoiceIcon().visibility = View.VISIBLE
            }
            voiceIcon?.visibility = if(value) View.VISIBLE else View.GONE
            voiceBlurView?.visibility = if(value) View.VISIBLE else View.GONE
            field = value
        }

    var online: Boolean = false
        set(value) {
            if (field != value) {
                // Visibility is touched only when the value changes. The dot is built once and
                // kept for later toggles.
                if (value && onlineDot == null) {
                    val dot = PDBImageView(context).apply {
                        setImageResource(R.drawable.online_dot)
                    }
                    addView(dot, LayoutParams(dpToPx(12), dpToPx(12)).apply {
                        gravity = Gravity.END or Gravity.BOTTOM
                    })
                    onlineDot = dot
                }
                onlineDot?.visibility = if (value) View.VISIBLE else View.GONE
            }
            field = value
        }

    var coverBlur: Boolean = false
        set(value) {
            field = value
            if (value) {
                addCoverBlur()
            }
            coverBlurView?.visibility = if (value) {
                VISIBLE
            } else {
                GONE
            }
        }

    init {
        cover.setBackgroundResource(R.color.window_bg)
        cover.mask()
        cover.adjustViewBounds = true
        cover.scaleType = ImageView.ScaleType.CENTER_CROP

        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setSize(sizeDp: Int) {
        size = sizeDp;
    }

    fun getVoiceIcon(): PDBImageView {
        if (voiceIcon == null) {
            voiceIcon = PDBImageView(context).apply {
                setImageResource(R.drawable.ic_avatar_voice)
                // This runs before the icon is added, so the blur view sits beneath the icon and
                // shows through it.
                addVoiceBlur()
            }

            addView(voiceIcon, LayoutParams(dpToPx(size), dpToPx(size)).apply {
                gravity = Gravity.START or Gravity.BOTTOM
            })
        }
        return voiceIcon as PDBImageView
    }

    private fun addVoiceBlur() {
        val view = BackdropVisualEffectView(context).apply {
            sampleSize = 4f
            alpha = 0.8f
            mask()
            setVisualEffect(FastBlurEffect())
        }
        addView(view, LayoutParams(dpToPx(size), dpToPx(size)).apply {
            gravity = Gravity.START or Gravity.BOTTOM
        })
        voiceBlurView = view
    }

    private fun addCoverBlur() {
        // Repeated coverBlur = true assignments reuse the single overlay instead of stacking new
        // ones.
        if (coverBlurView != null) return
        val view = BackdropVisualEffectView(context).apply {
            mask()
            sampleSize = 6f
            setVisualEffect(FastBlurEffect())
        }
        addView(
            view, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        coverBlurView = view
    }
}
