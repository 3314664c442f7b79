/*
 * Draws a gray shadowed circle that can stretch into a water drop. applyProgress sets the sizes
 * and gap of a main circle and a drop circle below it, updatePath joins them with curved sides,
 * and dispatchDraw fills that shape, or only the main circle when the view is too short.
 * startLoading starts a spinner drawn over the circle and animates progress from 1 toward 0, so
 * the drop shrinks back while translationY eases to zero. When the animation ends, the view turns
 * transparent and isLoading is cleared.
 */
package pdb.app.base.wigets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import unnamed.Circle
import unnamed.DensityUtils
import unnamed.PxUtil
import unnamed.RotatingSpinnerDrawable

@Suppress("MemberVisibilityCanBePrivate", "FunctionName")
class WaterDropView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, style: Int = -1
) : FrameLayout(context, attributeSet, style) {

    companion object {
        /**
         * Shared by all instances, and each init overwrites it with 1dp in pixels; it sizes the
         * stroke, the shadow, the padding and the circle offsets.
         */
        private var strokeWidth = 2
    }

    /** 当处于此状态时, 将反复进行动画, 否则动画只会进行一次 */
    var manualStopLoading = false

    /** 偏移距离 */
    var offsetDy = 0f
    /**
     * Length in milliseconds of one pass of the shrink-back animation in startLoading.
     */
    var backAnimDuration = 500L

    /**
     * Clears the shared flag on the first repeat, so only the first cycle of a looping animation
     * moves the shape; later cycles only redraw.
     */
    private class RepeatListener(
        private val isOnLoop: Ref.BooleanRef
    ) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {
            isOnLoop.element = false
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
    }

    /** 开始动画 */
    private var animator: ValueAnimator? = null

    /**
     * Backed directly by the paint, so it recolors the circles and the connecting curves together.
     */
    var indicatorColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
        }

    /** 主圆形 */
    private val mainCircle = Circle()

    /** 下拉水珠 */
    private val dropCircle = Circle()

    /** 圆形状补间路径 */
    private val path = Path()
    private val paint = Paint()

    /** [dropCircle] 半径 */
    private var dropRadius = 0

    /** [dropCircle] 最小半径 */
    private var minRadius = 0

    /** 是否处于加载中 */
    var isLoading = false
        set(value) {
            field = value
            invalidate()
        }

    private val loadingDrawable = RotatingSpinnerDrawable()

    init {
        paint.let {
            it.color = Color.GRAY
            it.isAntiAlias = true
            it.style = Paint.Style.FILL_AND_STROKE
            strokeWidth = DensityUtils.dpToPx(1, context)
            it.strokeWidth = strokeWidth.toFloat()
            // Shadow blur of one stroke width, shifted half a stroke right and one stroke down.
            it.setShadowLayer(strokeWidth.toFloat(), strokeWidth / 2f, strokeWidth.toFloat(), 0x99000000.toInt())
        }

        // Software layer so the paint's shadow layer is drawn for circle and path shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Four strokes of padding on every side leave room for the stroke and its offset shadow.
        setPadding(strokeWidth * 4, strokeWidth * 4, strokeWidth * 4, strokeWidth * 4)

        paint.color = Color.GRAY

        DensityUtils.dpToPx(20, context).let {
            dropRadius = it
            // The drop can shrink to a fifth of the full radius; with 20dp at density 2, that is
            // 40px and 8px.
            minRadius = it / 5
        }

        mainCircle.radius = dropRadius.toFloat()
        dropCircle.radius = dropRadius.toFloat()
        // Both circles start as one, centered one stroke width plus one radius from the padded
        // origin.
        mainCircle.centerX = (strokeWidth + dropRadius).toFloat()
        mainCircle.centerY = (strokeWidth + dropRadius).toFloat()
        dropCircle.centerX = (strokeWidth + dropRadius).toFloat()
        dropCircle.centerY = (strokeWidth + dropRadius).toFloat()

        loadingDrawable.apply {
            callback = this@WaterDropView
            setBounds(0, 0, PxUtil.dpToPx(20f), PxUtil.dpToPx(20f))
        }
    }

    /** 每当动画更新一帧的时候调用本函数 */
    private fun updateProgress(progress: Float, fraction: Float, isOnLoop: Ref.BooleanRef) {
        // Once the flag is cleared, shape and translation stay put and only a redraw is posted.
        if (isOnLoop.element) {
            applyProgress(progress)
            // Eases an existing downward offset back to zero; with fraction 0.5 and offsetDy 100,
            // the offset becomes 50.
            if (translationY > 0) translationY = offsetDy * (1 - fraction)
        }

        postInvalidate()
    }

    fun updatePath() {
        path.reset()

        path.addCircle(mainCircle.centerX, mainCircle.centerY, mainCircle.radius, Path.Direction.CCW)

        // The drop and its sides are added only once the drop is more than 1dp below the main
        // center, which also keeps the divisor in getAngle away from zero.
        if (dropCircle.centerY > mainCircle.centerY + DensityUtils.dpToPx(1, context)) {
            path.addCircle(dropCircle.centerX, dropCircle.centerY, dropCircle.radius, Path.Direction.CCW)

            val angle = getAngle()

            // The points where each circle meets the connecting sides lie at the given angle below
            // the horizontal through that circle's center.
            val leftX = mainCircle.centerX - mainCircle.radius * cos(angle)
            val leftY = mainCircle.centerY + mainCircle.radius * sin(angle)

            val rightX = mainCircle.centerX + mainCircle.radius * cos(angle)
            val rightY = leftY

            val leftX2 = dropCircle.centerX - dropCircle.radius * cos(angle)
            val leftY2 = dropCircle.centerY + dropCircle.radius * sin(angle)

            val rightX2 = dropCircle.centerX + dropCircle.radius * cos(angle)
            val rightY2 = leftY2

            path.moveTo(mainCircle.centerX, mainCircle.centerY)

            path.lineTo(leftX.toFloat(), leftY.toFloat())
            // The left side bulges through a control point at the drop's left edge, halfway down;
            // the right side mirrors it back up to the main circle.
            path.quadTo(dropCircle.centerX - dropCircle.radius, (dropCircle.centerY + mainCircle.centerY) / 2, leftX2.toFloat(),
                leftY2.toFloat())
            path.lineTo(rightX2.toFloat(), rightY2.toFloat())
            path.quadTo(dropCircle.centerX + dropCircle.radius, (dropCircle.centerY + rightY.toFloat()) / 2, rightX.toFloat(), rightY.toFloat())
        }
        path.close()
    }

    /** 开启动画 */
    fun startLoading() {
        animator?.cancel()
        loadingDrawable.stop()

        // Runs from full stretch to almost zero; at 0.001 the gap is 0.08dp, under the 1dp
        // threshold, so only the main circle remains.
        val animator = ValueAnimator.ofFloat(1f, 0f + .001f)
            .setDuration(backAnimDuration)

        // Only in manual mode does the animator loop forever; otherwise it runs once and its end
        // listener hides the view.
        if (manualStopLoading) {
            animator.repeatMode = ValueAnimator.RESTART
            animator.repeatCount = -1
        }

        // Shared with the update listener and RepeatListener; while it is true, frames still
        // reshape the drop.
        val isOnLoop = Ref.BooleanRef().apply { element = true }

        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            updateProgress(it.animatedValue as Float, it.animatedFraction, isOnLoop)
        }

        loadingDrawable.start()

        if (manualStopLoading) animator.addListener(RepeatListener(isOnLoop))
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {
                // Hides the view through alpha; its visibility is left unchanged.
                alpha = .0f
                isLoading = false
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        })

        this.animator = animator
        animator.start()
    }

    /**
     * Angle of the sides below the horizontal, asin((R - r) / d). At full stretch, R is 0.75, r is
     * 0.2 and d is 4 full radii, so asin(0.1375) gives about 0.138 rad; a drop larger than the
     * main circle gives 0.
     */
    private fun getAngle(): Double {
        return if (dropCircle.radius > mainCircle.radius) 0.0
        else asin(((mainCircle.radius - dropCircle.radius) / (dropCircle.centerY - mainCircle.centerY)).toDouble())
    }

    override fun dispatchDraw(canvas: Canvas) {
        val paddingTop = this.paddingTop
        val paddingStart = this.paddingLeft
        val paddingBottom = this.paddingBottom
        val height = height

        canvas.save()
        // A view no taller than the main circle plus vertical padding gets only the circle,
        // shifted so its bottom rests on the bottom padding.
        if (height.toFloat() <= mainCircle.radius * 2 + paddingTop + paddingBottom) {
            canvas.translate(paddingStart.toFloat(), height - mainCircle.radius * 2 - paddingBottom)
            canvas.drawCircle(mainCircle.centerX, mainCircle.centerY, mainCircle.radius, paint)
        } else {
            canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())
            updatePath()
            canvas.drawPath(path, paint)
        }
        canvas.restore()

        canvas.save()
        // The spinner is centered horizontally and sits dropRadius below the top padding; it is
        // drawn after the shape and before the children.
        canvas.translate(width / 2f - loadingDrawable.bounds.width() / 2f,
            paddingTop + dropRadius - loadingDrawable.bounds.height() / 2f)
        loadingDrawable.draw(canvas)
        canvas.restore()

        super.dispatchDraw(canvas)
    }

    fun applyProgress(progress: Float, performRedraw: Boolean = false) {
        // Progress 0 gives both circles the full radius and one center. At 0.5, with a 40px radius
        // and minRadius 8, the drop is 24px, the main circle 35px, and the drop center 80px lower.
        val dropRadius = this.dropRadius + ((minRadius - this.dropRadius) * progress)

        mainCircle.radius = (this.dropRadius - this.dropRadius * progress * 0.25).toFloat()

        dropCircle.radius = dropRadius
        dropCircle.centerY = mainCircle.centerY + 4 * progress * this.dropRadius

        if (performRedraw) invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is fixed to the full circle plus strokes and horizontal padding, whatever the
        // width spec says. Height follows the drop's current bottom, so it changes only on a new
        // measure pass.
        val width = (dropRadius + strokeWidth) * 2
        val height = ceil(dropCircle.centerY + dropCircle.radius + strokeWidth * 2).toInt()
        setMeasuredDimension(width + paddingLeft + paddingRight,
            View.resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Lets the spinner's invalidation callbacks redraw this view.
        return who === loadingDrawable || super.verifyDrawable(who)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Leaving the visible state stops both the shrink animation and the spinner.
        if (visibility != VISIBLE) {
            animator?.cancel()
            loadingDrawable.stop()
        }
    }
}
