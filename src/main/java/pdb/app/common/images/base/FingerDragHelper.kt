/*
 * A FrameLayout that holds a SubsamplingScaleImageViewDragClose as child 0 and a PhotoView as
 * child 1, and lets the user drag the image up or down to close it. onInterceptTouchEvent takes
 * over a move only when the visible child is at its minimum scale (or reports it can drag close),
 * uses at most one touch, and has moved more than twice the touch slop. After that, onTouchEvent
 * shifts the content through scrollY and reports the offset to the alpha listener. On release it
 * either triggers the exit or animates back to zero. dispatchTouchEvent feeds every event into a
 * VelocityTracker that is recreated on each down, and yVelocity reads from it.
 */
package pdb.app.common.images.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import pdb.app.common.images.base.photoview.PhotoView
import unnamed.DensityUtils
import unnamed.Interpolators

/**
 * Default constructor.
 *
 * @param context the application environment.
 * @param attrs A collection of attributes, as found associated with a tag in an XML
 *        document.  May be null.
 * @param defStyleAttr An attribute in the current theme that contains a
 *        reference to a style resource that supplies default values for
 *        the view.  Can be 0 to not look for defaults.
 */
class FingerDragHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * 拖拽退出时被调用
     */
    interface ExitTransitionCall {
        fun getSourceBounds(): Rect
    }

    interface OnAlphaChangeListener {
        fun onAlphaChanged(event: MotionEvent?, dragOffset: Float)
    }

    private var velocityTracker: VelocityTracker? = null
    /**
     * A value of -1 means no pointer has been recorded yet. onTouchEvent sets it on each move, and
     * it is cleared on each down.
     */
    private var activePointerId = -1
    private var maxFlingVelocity: Float = 0f

    /**
     * The velocity is in pixels per second (units of 1000 ms), capped at maxFlingVelocity. It is 0
     * before any move has set activePointerId.
     */
    private val yVelocity: Float
        get() = if (velocityTracker != null && activePointerId != -1) {
            velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity)
            velocityTracker!!.getYVelocity(activePointerId)
        } else {
            0f
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        with(ev) {
            if (action == MotionEvent.ACTION_DOWN) {
                // The previous tracker is recycled before a new one is obtained, so each gesture's
                // velocity covers only its own events.
                velocityTracker?.recycle()
                velocityTracker = null
                activePointerId = -1
                velocityTracker = VelocityTracker.obtain()
            }
        }
        // Every event is added, including those dispatched before this view intercepts, so the
        // velocity covers the whole gesture.
        velocityTracker?.addMovement(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 触发退出过渡动画
     */
    fun triggerExit(dragOffset: Float) {
        // Asks exitTransitionCall for the source bounds and then calls onPreExitListener. The
        // scroll offset is left as it is here.
        exitTransitionCall?.getSourceBounds()
        onPreExitListener?.invoke()
    }

    private fun initTouchConfig() {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        // maxFlingVelocity caps the value that yVelocity computes.
        maxFlingVelocity = vc.scaledMaximumFlingVelocity.toFloat()
    }

    private var photoView: PhotoView? = null

    private var imageView: SubsamplingScaleImageViewDragClose? = null

    var exitTransitionCall: ExitTransitionCall? = null

    var onPreExitListener: (() -> Unit)? = null

    private var alphaChangeListener: OnAlphaChangeListener? = null

    fun setOnAlphaChangeListener(listener: OnAlphaChangeListener?) {
        alphaChangeListener = listener
    }

    /**
     * The interception threshold is twice this value.
     */
    @JvmField
    var touchSlop: Int = 0

    /**
     * 记录按下的Y坐标
     */
    private var downRawY = 0f

    /**
     * 基础偏移量
     */
    @JvmField
    var baseOffset = 0f

    /**
     * 当前Y方向偏移量
     */
    private var dragOffset = 0f

    /**
     * 最大拖动距离
     */
    private val maxDragDistance: Float = 500f

    /**
     * 是否正在执行复位动画
     */
    private var animating = false
    /**
     * Kept so that a new drag can cancel a reset that is still running.
     */
    private var resetAnimator: ValueAnimator? = null

    init {
        initTouchConfig()
    }

    /**
     * 拖拽释放时调用，根据[maxDragDistance]和速度来判断是否触发退出, 否则复位界面
     */
    private fun onDragReleased() {
        // Exits when the offset reaches the 500 px cap, or when the speed is above 5 px/s and the
        // offset is past DensityUtils.dp(20, context). For example, offset 500 exits at any speed,
        // while offset 300 at 3 px/s animates back.
        if (abs(dragOffset) >= maxDragDistance || (abs(yVelocity) > 5 && abs(dragOffset) > DensityUtils.dp(20, context))) {
            triggerExit(dragOffset)
        } else {
            animateBackToPosition() // 恢复到初始位置
        }
    }

    /**
     * 移动
     */
    private fun onDragMoved(event: MotionEvent) {
        // Clearing animating turns any remaining update from the reset animator into a no-op and
        // stops its end handler from zeroing the offset.
        animating = false
        resetAnimator?.cancel()
        // For example, a down at rawY 400, a current rawY of 700 and a baseOffset of 0 give 300. A
        // travel of 900 is clamped to 500.
        var eventOffset = event.rawY - downRawY + baseOffset
        if (abs(eventOffset) > maxDragDistance) {
            eventOffset = if (eventOffset < 0) -maxDragDistance else maxDragDistance
        }
        dragOffset = eventOffset
        alphaChangeListener?.onAlphaChanged(event, dragOffset)
        // A negative scroll moves the content the same way as the finger, so a downward drag moves
        // the image down.
        scrollY = -dragOffset.toInt()
    }

    /**
     * 手动告诉调用者触发变化
     */
    fun notifyAlphaChanged() {
        alphaChangeListener?.onAlphaChanged(
            /* event = */ null,
            /* dragOffset = */ dragOffset
        )
    }

    /**
     * 复位界面显示
     */
    private fun animateBackToPosition() {
        // Animates from the current offset to 0 over 200 ms. The reset animation updates both
        // baseOffset and dragOffset.
        val animator = ValueAnimator.ofFloat(dragOffset, 0f).apply {
            duration = 200L
            interpolator = Interpolators.standard()
            addUpdateListener { animation ->
                if (!animating) {
                    return@addUpdateListener
                }
                val value = animation.animatedValue as Float
                // baseOffset follows the animation, so a drag that starts mid-reset continues from
                // the partly reset position.
                baseOffset = value
                dragOffset = baseOffset
                alphaChangeListener?.onAlphaChanged(null, dragOffset)
                scrollY = -dragOffset.toInt()
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                animating = true
            }

            override fun onAnimationEnd(animator: Animator) {
                // Only a reset that is not interrupted forces the offset to exactly 0 and notifies
                // the listener. A drag clears animating before cancel, and cancel still leads to
                // onAnimationEnd.
                if (animating) {
                    dragOffset = 0f
                    invalidate() // 触发重新绘制
                    notifyAlphaChanged()
                }
                animating = false
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        resetAnimator = animator
        animator.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child order is required. Other types, or fewer than two children, make these casts
        // throw.
        imageView = getChildAt(0) as SubsamplingScaleImageViewDragClose
        photoView = getChildAt(1) as PhotoView
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only the down position is recorded here. Interception is decided on moves.
                downRawY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // 只有在图片不可缩放时才拦截滑动事件
                val photo = photoView
                if (photo != null && photo.visibility == View.VISIBLE) {
                    // The 0.001 tolerance absorbs float error in the scale, so a fully zoomed-out
                    // image still counts as at its minimum scale.
                    if (!(photo.scale <= photo.minimumScale + 0.001f)) {
                        return false
                    }
                    // A multi-finger gesture such as a pinch is left to the child.
                    if (0 != photo.maxTouchCount && 1 != photo.maxTouchCount) {
                        return false
                    }
                } else {
                    // The subsampling view is used when the PhotoView is missing or hidden. If
                    // neither child is visible, nothing is intercepted.
                    val image = imageView ?: return false
                    if (image.visibility != View.VISIBLE) {
                        return false
                    }
                    // canDragClose lets the drag start even when the image is zoomed in.
                    if (!(image.scale <= image.imageMinScale + 0.001f || image.canDragClose())) {
                        return false
                    }
                    if (0 != image.maxTouchCount && 1 != image.maxTouchCount) {
                        return false
                    }
                }
                // 当滑动距离大于系统最小滑动距离时开始拦截
                if (abs(ev.rawY - downRawY) > touchSlop * 2) {
                    // Taking the absolute value means up and down both count. For example, a slop
                    // of 24 needs more than 48 px of travel.
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and event.actionMasked) {
            // Release chooses between exit and reset, while cancel always resets.
            MotionEvent.ACTION_UP -> onDragReleased()
            MotionEvent.ACTION_CANCEL -> animateBackToPosition()
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
                // A down arrives here only when no child consumed it. It then sets the starting
                // offset from downRawY and baseOffset.
                if (photoView?.visibility == View.VISIBLE) {
                    onDragMoved(event)
                    return true
                } else if (imageView?.visibility == View.VISIBLE) {
                    onDragMoved(event)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The pointer id is taken from the action index and used by yVelocity.
                activePointerId = event.getPointerId(event.getActionIndex())
                if (photoView?.visibility == View.VISIBLE) {
                    onDragMoved(event)
                    return true
                } else if (imageView?.visibility == View.VISIBLE) {
                    onDragMoved(event)
                }
            }
        }
        // Every event is consumed, so the rest of the gesture keeps coming to this view.
        return true
    }
}
