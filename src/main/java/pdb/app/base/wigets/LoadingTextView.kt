/*
 * Shows centered text that, while loading, is replaced by a rotating 12-spoke spinner drawn over
 * the dimmed background. Two styleables configure it: one sets the text, padding and background,
 * the other the spinner's size and color. setLoading toggles the state, and the attach, detach and
 * visibility callbacks start or stop the animator only while loading is true. The animator emits a
 * frame index from 0 to 11, the update listener stores it and invalidates, and dispatchDraw turns
 * the index into a rotation angle.
 */
package pdb.app.base.wigets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.math.min
import pdb.app.base.R
import unnamed.applyCornerRadius
import unnamed.dpToPx
import unnamed.getColorCompat
import unnamed.spToPx

open class LoadingTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.LoadingStyle
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created lazily by startAnimation and set back to null by stopAnimation, so null means no
     * animation is running.
     */
    private var spinnerAnimator: ValueAnimator? = null
    private var paint: Paint = Paint()
    private var animatedFrame: Int = 0
    private val spokeCount = 12
    /**
     * Each step is 30°, so frame index times angleStep gives the spinner's rotation.
     */
    private val angleStep = 360 / spokeCount

    val textView = PBDTextView(context)
    private var size = 0
    private var color = Color.WHITE

    // Set once the view has been hidden, so the show runnable does not override it
    private var hiddenByUser = visibility == View.GONE
    private val showRunnable = Runnable { makeVisible() }
    /**
     * Stores the current frame index and redraws, so dispatchDraw picks up the new angle.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        animatedFrame = animation.animatedValue as Int
        invalidate()
    }

    init {
        val typedArr = context.obtainStyledAttributes(attrs, R.styleable.LoadingTextView)
        // Defaults to true, so padding and the green background are applied unless ltvSetupDefault
        // is false.
        val background = typedArr.getBoolean(R.styleable.LoadingTextView_ltvSetupDefault, true)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArr.getDimensionPixelSize(
                R.styleable.LoadingTextView_ltvTextSize, 14.spToPx(context).toInt()).toFloat())
        textView.setTextColor(typedArr.getColor(
                R.styleable.LoadingTextView_ltvTextColor, context.getColorCompat(R.color.solid_white_98)))
        applyCornerRadius(typedArr.getInt(R.styleable.LoadingTextView_ltvRadius, -1))
        textView.text = typedArr.getString(R.styleable.LoadingTextView_ltvText)
        typedArr.recycle()
        if (background) {
            val vertical = 4.dpToPx(context)
            val horizontal = 12.dpToPx(context)
            setPadding(horizontal, vertical, horizontal, vertical)
            setBackgroundResource(R.color.pbdgreen_04)
        }
        addView(textView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        // Reads the spinner attributes through defStyleAttr, with LoadingStyle_Default as the
        // fallback style, so the theme can supply size and color. Without any value, the size is
        // 32 dp and the color is white.
        context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr,
                R.style.LoadingStyle_Default).apply {
            size = getDimensionPixelSize(R.styleable.LoadingView_loading_view_size, 32.dpToPx(context))
            color = getInt(R.styleable.LoadingView_loading_color, Color.WHITE)
            recycle()
        }
        initPaint()
    }

    private var loading = false

    /**
     * Does nothing when the state is unchanged, so repeated calls neither restart the animator nor
     * reapply the alpha.
     */
    fun setLoading(loading: Boolean) {
        val changed = this.loading != loading
        this.loading = loading
        if (changed) {
            // INVISIBLE rather than GONE keeps the text's layout size, so the view does not shrink
            // while the spinner shows.
            textView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            if (loading) {
                // Dim the background while the spinner is shown
                background?.mutate()?.alpha = 76
                // mutate stops the alpha change from reaching other users of the same background
                // drawable. An alpha of 76 is about 30%, and 255 restores full opacity.
                startAnimation()
            } else {
                background?.mutate()?.alpha = 255
                stopAnimation()
            }
        }
    }

    private fun makeVisible() {
        if (!hiddenByUser) visibility = View.VISIBLE
    }

    private fun drawSpokes(canvas: Canvas, angle: Int) {
        // Clamps the spinner to the content height, so a short view draws a smaller spinner. At a
        // size of 32, each spoke is 2 px thick and 5 px long.
        val size = min(height - paddingTop - paddingBottom, size)
        val spokeThickness = size / spokeCount
        val length = size / 6
        paint.strokeWidth = spokeThickness.toFloat()
        // Rotates the whole canvas by the frame angle about the view's center, then moves the
        // origin there so each spoke is placed relative to the center.
        canvas.rotate(angle.toFloat(), (width / 2).toFloat(), (height / 2).toFloat())
        canvas.translate((width / 2).toFloat(), (height / 2).toFloat())
        for (i in 0 until spokeCount) {
            canvas.rotate(angleStep.toFloat())
            // Alpha rises from 21 to 255 across the 12 spokes, so the brightest spoke leads and
            // the others fade behind it.
            paint.alpha = (255.0f * (i + 1) / spokeCount).toInt()
            // Moves out near the edge, draws a spoke toward the center, then moves back, so every
            // rotation pivots on the center again.
            canvas.translate(0f, (-size / 2 + spokeThickness / 2).toFloat())
            canvas.drawLine(0f, 0f, 0f, length.toFloat(), paint)
            canvas.translate(0f, (size / 2 - spokeThickness / 2).toFloat())
        }
    }

    private fun initPaint() {
        paint.color = color
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The spinner is drawn after the children, so it sits on top of the text. The layer
        // confines the transforms, and restoreToCount undoes them.
        if (loading) {
            // 配置画布
            val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(),
                    null, Canvas.ALL_SAVE_FLAG)
            drawSpokes(canvas, animatedFrame * angleStep)

            // 回归
            canvas.restoreToCount(saveCount)
        }
    }

    private fun startAnimation() {
        spinnerAnimator?.let {
            // Restarts an existing animator only if it is not already running. Otherwise it builds
            // one that cycles through frames 0 to 11 every 600 ms forever.
            if (!it.isStarted) {
                spinnerAnimator?.start()
            }
        } ?: run {
            spinnerAnimator = ValueAnimator.ofInt(0, spokeCount - 1)
            spinnerAnimator?.addUpdateListener(updateListener)
            spinnerAnimator?.apply {
                duration = 600L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    /**
     * Drops the listener, cancels and sets the animator to null, so the next startAnimation builds
     * a fresh one.
     */
    private fun stopAnimation() {
        spinnerAnimator?.let {
            it.removeUpdateListener(updateListener)
            spinnerAnimator?.removeAllUpdateListeners()
            spinnerAnimator?.cancel()
            spinnerAnimator = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the spinner after reattachment only while loading.
        if (loading) startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator when detached from the window, so the animation does not keep running
        // off screen.
        if (loading) {
            stopAnimation()
            removeCallbacks(showRunnable)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (loading) {
            // While loading, the animation runs only when the view is visible.
            if (visibility == View.VISIBLE) startAnimation() else stopAnimation()
        }
    }

    fun setColor(color: Int) {
        this.color = color
        paint.color = color
        invalidate()
    }

    fun setSize(size: Int) {
        this.size = size
        requestLayout()
    }

    /**
     * Recolors both the text and the spinner.
     */
    fun setTextColor(color: Int) {
        textView.setTextColor(color)
        this.color = color
        paint.color = color
        invalidate()
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled view is drawn at 30% opacity.
        alpha = if (enabled) 1.0f else 0.3f
    }

    override fun setVisibility(visibility: Int) {
        // Any value other than VISIBLE sets hiddenByUser permanently, which makeVisible then
        // respects.
        if (visibility != View.VISIBLE) {
            hiddenByUser = true
        }
        super.setVisibility(visibility)
    }
}
