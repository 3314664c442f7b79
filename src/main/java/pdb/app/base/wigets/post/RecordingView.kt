/*
 * Draws a circular record/playback control over a centred icon: a faint track ring, a progress arc
 * starting at the top and, outside Init, a filled dot in the primary color. Setting state drives
 * most of it: it shows or hides the icon, tweens the dot radius, resets progress and starts or
 * stops the pulse that makes three white bars breathe. Progress is set directly or swept over time
 * by animateProgress. All three ValueAnimators write shared fields and invalidate on each frame,
 * and all are cancelled on detach.
 */
package pdb.app.base.wigets.post

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.FloatRange
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import unnamed.alpha
import unnamed.applyDefaultStyle
import unnamed.dp
import unnamed.dpF
import unnamed.dpi
import unnamed.getColorCompat

class RecordingView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class RecordingState {
        Init, Recording, Recorded, Playing
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeWidth = 8.dpi
    private val spacing = 4.dpi
    /**
     * The track is always derived from the primary color at 10% alpha; setPrimaryColor rebuilds
     * both together.
     */
    private var trackColor = context.getColorCompat(R.color.pbdgreen_04).alpha(0.10f)
    private var primaryColor: Int = context.getColorCompat(R.color.pbdgreen_04)

    fun setPrimaryColor(value: Int) {
        primaryColor = value
        trackColor = value.alpha(0.10f)
        invalidate()
    }

    private val iconView = PDBImageView(context)
    private var radiusAnimator: Animator? = null
    private var dotRadius: Float = 0F
    private var progressAnimator: Animator? = null
    private var pulseAnimator: Animator? = null

    @FloatRange(from = 0.0, to = 1.0)
    private var progress = 0F
    private var pulseFraction: Float = 0F
    /**
     * Each state change is applied once: assigning the current value again returns early, so
     * running animators are not restarted.
     */
    var state: RecordingState = RecordingState.Init
        set(value) {
            if (field == value) return
            field = value
            // The icon is only visible in Init; in every other state the dot and bars take its
            // place.
            iconView.isVisible = value == RecordingState.Init
            when (value) {
                RecordingState.Recording -> {
                    // With a 72dp view, circleWidth is 72 - 2 * (8 + 4) = 48dp, so the recording
                    // dot tweens to a 10dp radius.
                    animateRadius(circleWidth * 10 / 48F)
                }

                RecordingState.Recorded,
                RecordingState.Playing,
                -> {
                    // Entering Recorded or Playing stops any running sweep and clears the arc,
                    // then grows the dot to fill circleWidth (24dp radius at 48dp).
                    progressAnimator?.cancel()
                    progress = 0F
                    animateRadius(circleWidth / 2F)
                }

                else -> {
                    // Back in Init the dot is not drawn, so only the tween is stopped; dotRadius
                    // keeps its last value and the next tween starts from it.
                    radiusAnimator?.cancel()
                }
            }
            // The pulse runs only while Playing; any other state freezes the bars at their current
            // pulseFraction.
            if (value == RecordingState.Playing) startPulse()
            else pulseAnimator?.cancel()
            invalidate()
        }

    init {
        // 12dp of padding (8dp stroke + 4dp gap) keeps the full-size icon inside the ring.
        setPadding(spacing + strokeWidth)
        iconView.applyDefaultStyle()
        iconView.setImageResource(R.drawable.ic_recorder)
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Children are drawn first, so the ring, dot and bars paint over the icon; the shared paint is
     * mutated in order, and the dot reuses the primary color set for the arc.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        canvas ?: return
        // Background ring
        paint.color = trackColor
        paint.strokeWidth = 1F * strokeWidth
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(
            1F * width / 2,
            1F * height / 2,
            1F * width / 2 - strokeWidth / 2F,
            paint,
        )

        // Progress arc, starting at the top
        paint.color = primaryColor
        paint.strokeWidth = 1F * strokeWidth / 2
        paint.strokeCap = Paint.Cap.ROUND
        // The arc is inset by three quarters of the stroke with half its width, so it covers the
        // inner half of the track ring.
        val radius = strokeWidth / 4F
        canvas.drawArc(
            strokeWidth / 2F + radius,
            strokeWidth / 2F + radius,
            1F * width - strokeWidth / 2F - radius,
            1F * height - strokeWidth / 2F - radius,
            -90F,
            360F * progress,
            false,
            paint,
        )

        if (state == RecordingState.Init) {
            return
        }

        paint.style = Paint.Style.FILL
        canvas.drawCircle(
            1F * width / 2,
            1F * height / 2,
            dotRadius,
            paint,
        )

        // Three bars inside the dot; their heights follow the pulse animation
        if (state == RecordingState.Recorded || state == RecordingState.Playing) {
            paint.color = Color.WHITE
            // At circleWidth 48dp the bar width would be 3dp, capped to 2dp; the base bar height
            // is 9dp.
            val lineWidth = 3 * circleWidth / 48F
            val rectWidth = lineWidth.coerceAtMost(2.dpF)
            val rectLeft = 1F * width / 2 - rectWidth / 2
            val duration = 1F * circleWidth * 9 / 48F

            // The middle bar grows from 9dp to 13.5dp as pulseFraction goes 0 to 1, since its
            // height is duration * (1 + pulseFraction / 2).
            canvas.drawRoundRect(
                rectLeft,
                (height - duration - duration / 2 * pulseFraction) / 2,
                rectLeft + rectWidth,
                (height + duration + duration / 2 * pulseFraction) / 2,
                rectWidth / 2,
                rectWidth / 2,
                paint,
            )

            // The side bars sit two bar widths from the middle one and use 1 - pulseFraction, so
            // they shrink while it grows.
            canvas.drawRoundRect(
                rectLeft - 2 * rectWidth,
                (height - duration - duration / 2 * (1 - pulseFraction)) / 2,
                rectLeft + rectWidth - 2 * rectWidth,
                (height + duration + duration / 2 * (1 - pulseFraction)) / 2,
                rectWidth / 2,
                rectWidth / 2,
                paint,
            )

            canvas.drawRoundRect(
                rectLeft + 2 * rectWidth,
                (height - duration - duration / 2 * (1 - pulseFraction)) / 2,
                rectLeft + rectWidth + 2 * rectWidth,
                (height + duration + duration / 2 * (1 - pulseFraction)) / 2,
                rectWidth / 2,
                rectWidth / 2,
                paint,
            )
        }
    }

    /**
     * Before layout the width is unknown, so a 72dp width is assumed when sizing the dot and bars.
     */
    private val circleWidth: Float
        get() {
            return (if (isLaidOut) width.toFloat() else 72.dpF) - (strokeWidth + spacing) * 2
        }

    fun getProgress(): Float = progress

    /**
     * Cancels any running sweep first so the animator does not overwrite the value on its next
     * frame.
     */
    fun setProgress(
        @FloatRange(from = 0.0, to = 1.0) progress: Float,
    ) {
        progressAnimator?.cancel()
        this.progress = progress
        invalidate()
    }

    /**
     * Starts from the current dotRadius, so a tween interrupted by a new state continues from
     * where the dot is rather than jumping.
     */
    private fun animateRadius(toRadius: Float) {
        radiusAnimator?.cancel()
        radiusAnimator = ValueAnimator.ofFloat(dotRadius, toRadius).apply {
            addUpdateListener {
                dotRadius = it.animatedValue as Float
                invalidate()
            }
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Goes 0 to 1 over 300ms and then back, forever, until cancelled by a state change or detach.
     */
    private fun startPulse() {
        pulseAnimator?.cancel()
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                pulseFraction = it.animatedValue as Float
                invalidate()
            }
            duration = 300
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * Always sweeps from 0 to full over the given seconds at constant speed, whatever the current
     * progress; 2.5 gives a 2500ms sweep.
     */
    fun animateProgress(seconds: Float) {
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            duration = (seconds * 1000L).toLong()
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Stops every animator so none keeps updating fields and invalidating the view after it leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.cancel()
        radiusAnimator?.cancel()
        progressAnimator?.cancel()
    }
}
