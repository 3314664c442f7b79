/*
 * Draws a round add button whose icon child rotates into place while the filled background fades
 * in and a thin white outline fades out, then raises the button's elevation. The outline is drawn
 * in onDraw from circlePaint. Its alpha is driven by the same update listener that drives the
 * background's alpha, so the two always add up to 255. The last started set is kept, and it is
 * canceled before a new one starts, so two runs never overlap.
 */
package pdb.app.user.profile

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.get
import pdb.app.base.R
import unnamed.AnimInterpolators
import unnamed.DensityUtils
import unnamed.ColorUtils

class AddCloseImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.getColor(context, R.color.white)
        strokeWidth = DensityUtils.dpToPxFloat(1, context)
        style = Paint.Style.STROKE
        alpha = 0
    }
    private val icon = ImageView(context)
    private var animator: Animator? = null
    private var expanded = true

    init {
        setBackgroundResource(R.drawable.ic_fab_add)
        icon.setImageResource(R.drawable.ic_plus_32)
        addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun startAnimation() {
        expanded = true
        animator?.cancel()
        // this[0] is the first child, which is the icon added in init. It turns from -45 degrees
        // back to 0.
        val rotateLeft = ObjectAnimator.ofFloat(this[0], ROTATION, -45F, 0F)
        // Fades the filled background in while the outline circle fades out.
        val fillIn = ValueAnimator.ofInt(0, 255).apply {
            addUpdateListener {
                background.alpha = it.animatedValue as Int
                // Example: at animated value 128 the background alpha is 128 and the outline alpha
                // is 127.
                circlePaint.alpha = 255 - background.alpha
                invalidate()
            }
        }
        val set = AnimatorSet()
        set.duration = 880
        set.interpolator = AnimInterpolators.standard()
        set.playTogether(
            rotateLeft, fillIn
        )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                // Elevation changes only in the end callback. A canceled AnimatorSet also reports
                // end, so a canceled run gets the elevation too.
                elevation = DensityUtils.dpToPxFloat(10, context)
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animator = set
        set.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2F
        val centerY = height / 2F
        // The radius is the smaller half-dimension, so the circle fits inside the view. A 48x40
        // view gives center (24, 20) and radius 20.
        val radius = minOf(centerX, centerY)
        canvas.drawCircle(centerX, centerY, radius, circlePaint)
    }

    fun setImageResource(resId: Int) {
        icon.setImageResource(resId)
    }
}
