/*
 * Runs a full-screen choice overlay with a dark mask over a background image, a title and
 * thumbnail, and two option images whose taps go to one listener set by the caller. Construction
 * inflates the layout, sets the view to GONE and immediately calls hide(), so the content starts
 * out already animated away. hide() cancels whatever animation is current, then plays one set that
 * fades the mask and slides the content off. It sets GONE only if that set finishes without being
 * canceled. The shown flag is the value isShowing reports.
 */
package pdb.app.user.profile

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import pdb.app.user.R
import pdb.app.user.databinding.ViewProfileChooseBinding
import unnamed.AnimInterpolators

class ProfileCreateChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val maskDrawable = ColorDrawable(Color.BLACK)
    private val bgImage: ImageView
    private var shown = false
    private val binding: ViewProfileChooseBinding
    private var currentAnimator: Animator? = null
    /**
     * Vertical slide distance for the title and thumbnail, in pixels.
     */
    private val offsetY = 160f

    companion object {
        private const val ANIMATION_BASE = 680L
        /**
         * Mask alpha on the 0–255 scale, about 80% opaque.
         */
        private const val MASK_ALPHA = 204
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_choose, this, true)
        bgImage = findViewById(R.id.ivBg)
        findViewById<View>(R.id.mask).background = maskDrawable
        maskDrawable.alpha = MASK_ALPHA
        visibility = GONE
        binding = ViewProfileChooseBinding.bind(this)
        setOnClickListener {
            ignoreClick(it)
        }

        hide()
    }

    // Consumes clicks so they don't reach the views underneath.
    private fun ignoreClick(it: View) {

    }

    /**
     * Runs on each frame of hide's mask animator. The background image fades with the animated
     * fraction, and the mask alpha follows the animated int. Example going from 204 to 0 at
     * fraction 0.5: image alpha is 0.5 and mask alpha is 102.
     */
    private fun updateMask(it: ValueAnimator) {
        bgImage.alpha = 1f - it.animatedFraction
        maskDrawable.alpha = it.animatedValue as Int
    }

    fun hide() {
        shown = false
        currentAnimator?.cancel()
        val set = AnimatorSet()
        set.duration = ANIMATION_BASE
        set.interpolator = AnimInterpolators.standard()
        // Half the width is read when hide() runs. During the call from init the view is not laid
        // out yet, so width is 0 and the two images do not move sideways.
        set.playTogether(
            ValueAnimator.ofInt(maskDrawable.alpha, 0).apply {
                addUpdateListener {
                    updateMask(it)
                }
            },
            ObjectAnimator.ofPropertyValuesHolder(
                binding.title,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -offsetY)
            ),
            ObjectAnimator.ofPropertyValuesHolder(
                binding.thumb,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -offsetY)
            ),
            ObjectAnimator.ofPropertyValuesHolder(
                binding.imgPa,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, width / -2f)
            ),
            ObjectAnimator.ofPropertyValuesHolder(
                binding.imgCd,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, width / 2f)
            ),
        )
        set.addListener(object : Animator.AnimatorListener {
            private var canceled = false

            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                // Cancel also delivers end. Without this flag, a hide canceled by a newer
                // animation would still set GONE.
                if (!canceled) {
                    visibility = GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        currentAnimator = set
        set.start()
    }

    fun isShowing() = shown

    fun setClickListener(clickListener: OnClickListener) {
        // Both options share one listener, which receives the tapped view so it can tell the two
        // apart.
        binding.imgPa.setOnClickListener(clickListener)
        binding.imgCd.setOnClickListener(clickListener)
    }
}
