/*
 * Draws a square 12-spoke spinner that rotates whenever it is attached and visible; no loading
 * flag gates it. Size and color come either from the LoadingView styleable, which defaults to
 * gray, or from the programmatic constructor. A ValueAnimator cycles a frame index from 0 to 11,
 * and the update listener stores the index and invalidates so onDraw rotates the spokes. The view
 * always measures as exactly size by size, and the spoke drawing is centered on size/2 to match.
 */
package pdb.app.base.wigets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import pdb.app.base.R
import unnamed.dpToPx
import unnamed.getColorCompat

class LoadingView : View {
    private var spinnerAnimator: ValueAnimator? = null
    private var paint: Paint = Paint()
    private var animatedFrame: Int = 0
    private val spokeCount = 12
    private val angleStep = 360 / spokeCount

    private var size = 0
    private var color = Color.WHITE

    // Set once the view has been hidden, so the show runnable does not override it
    private var hiddenByUser = visibility == View.GONE
    private val showRunnable = Runnable { makeVisible() }
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        animatedFrame = animation.animatedValue as Int
        invalidate()
    }

    constructor(context: Context) : this(context, null)

    /**
     * Chains to the three-argument constructor with R.attr.LoadingStyle, so theme values apply to
     * views created from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.LoadingStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr,
                R.style.LoadingStyle_Default).apply {
            size = getDimensionPixelSize(R.styleable.LoadingView_loading_view_size, 32.dpToPx(context))
            // The default color is gray_06, unlike the white default of LoadingTextView.
            color = getInt(R.styleable.LoadingView_loading_color, context.getColorCompat(R.color.gray_06))
            recycle()
        }
        initPaint()
    }

    /**
     * Sets size and color directly and reads no attributes, for views created in code.
     */
    constructor(context: Context, size: Int, color: Int) : super(context) {
        this.size = size
        this.color = color
        initPaint()
    }

    private fun makeVisible() {
        if (!hiddenByUser) visibility = View.VISIBLE
    }

    /**
     * Centers on size/2 rather than the view's center. This lines up only because onMeasure makes
     * the view exactly size by size. At a size of 32, each spoke is 2 px thick and 5 px long.
     */
    private fun drawSpokes(canvas: Canvas, angle: Int) {
        val spokeThickness = size / spokeCount
        val length = size / 6
        paint.strokeWidth = spokeThickness.toFloat()
        canvas.rotate(angle.toFloat(), (size / 2).toFloat(), (size / 2).toFloat())
        canvas.translate((size / 2).toFloat(), (size / 2).toFloat())
        for (i in 0 until spokeCount) {
            canvas.rotate(angleStep.toFloat())
            // Alpha steps from 21 to 255, so the spokes fade from the leading one backward.
            paint.alpha = (255.0f * (i + 1) / spokeCount).toInt()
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

    private fun startAnimation() {
        spinnerAnimator?.let {
            // Restarts an existing animator only if it is not already running. Otherwise it
            // creates one that cycles through frames 0 to 11 every 600 ms, repeating forever.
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
     * Setting the animator to null makes the next start build a new one with its listener attached
     * again.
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
        // The spinner starts animating as soon as the view is attached to a window.
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
        removeCallbacks(showRunnable)
    }

    /**
     * Draws the spokes inside a saved layer, so the rotations and translations are undone at
     * restoreToCount.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 配置画布
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(),
                null, Canvas.ALL_SAVE_FLAG)
        drawSpokes(canvas, animatedFrame * angleStep)

        // 回归
        canvas.restoreToCount(saveCount)
    }

    /**
     * Ignores the parent's measure specs. Changing the size through setSize requires a new layout
     * pass to take effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(size, size)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Stops the animator whenever the view is not visible and resumes it once visible again.
        if (visibility == View.VISIBLE) startAnimation() else stopAnimation()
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

    override fun setVisibility(visibility: Int) {
        // Any value other than VISIBLE sets hiddenByUser permanently, and makeVisible then leaves
        // the view hidden.
        if (visibility != View.VISIBLE) {
            hiddenByUser = true
        }
        super.setVisibility(visibility)
    }
}
