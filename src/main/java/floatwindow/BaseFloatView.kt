/*
 * A draggable floating FrameLayout that follows the finger in dispatchTouchEvent. It keeps y
 * inside the parent's padded area while letting x go partly off screen, and on release it snaps x
 * to a screen edge. A gesture that stays under touchSlop on both axes is still passed to children,
 * so taps reach them; longer drags are consumed. A snap farther than 10dp runs a 150 ms animation,
 * and every touch is dropped while it runs. Attach and detach drive the lifecycle registry and
 * replace or cancel the coroutine scope.
 */
package floatwindow

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import unnamed.CoroutineContexts
import kotlinx.coroutines.CoroutineName
import unnamed.StatusBarUtils
import unnamed.defaultScopeKey
import unnamed.dp
import unnamed.getScreenHeight
import unnamed.getScreenWidth

/**
 * Draggable floating view that is its own LifecycleOwner. It is CREATED on construction, STARTED
 * on attach, back to CREATED on detach and DESTROYED when [FloatWindow] removes it. Its coroutine
 * scope lives while it is attached.
 */
abstract class BaseFloatView : FrameLayout, LifecycleOwner {
    /**
     * Raw screen position of the finger at ACTION_DOWN; every move is measured from here.
     */
    private var touchDownX = 0
    private var touchDownY = 0
    /**
     * View x and y at ACTION_DOWN; a drag puts the view at this plus the finger's raw offset.
     */
    private var startViewX = 0
    private var startViewY = 0
    /**
     * Recomputed from the down point on each MOVE, so moving back within touchSlop clears it.
     * While it is true, events are consumed instead of passed to children.
     */
    private var hasMoved = false
    /**
     * Null until the first attach, replaced on every attach and cancelled on detach. Coroutines
     * launched on it after detach are cancelled at once.
     */
    var coroutineScope: CoroutineScope? = null
        private set
    /**
     * While this animator runs, dispatchTouchEvent returns false for every event.
     */
    private var touchBlockAnimator: Animator? = null
    private var snapAnimator: Animator? = null
    /**
     * Obtained at the first ACTION_DOWN, cleared on later downs and recycled on detach.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Internal so FloatWindow can send ON_DESTROY when it removes the view.
     */
    internal val lifecycleRegistry = LifecycleRegistry(this)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : super(context, attrs, defStyleAttr) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // Starts a third of the way down the screen, e.g. y = 800 on a 2400 px screen.
        y = getScreenHeight() / 3f
    }

    /**
     * When false, drags move only y, but release still snaps x to an edge.
     */
    var enableHorizontalMove = true

    private val touchSlop = 16.dp

    /**
     * 水平停靠方式：0 为按位置和手势方向自动贴边，1 为贴右边，其他值贴左边。
     */
    var horizontalAlign = 0

    /**
     * 水平停靠时与屏幕边缘的距离。
     */
    private var edgeInset = 0

    /**
     * 松手贴边后回调，[atBaseEdge] 为 true 表示停靠在左侧。
     */
    open fun onSideSnapped(atBaseEdge: Boolean) {}

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        if (!isAttachedToWindow) {
            return super.dispatchTouchEvent(ev)
        }
        if (touchBlockAnimator?.isRunning == true) {
            // 动画执行中，吞掉所有事件
            return false
        }
        val rawX = ev.rawX.toInt()
        val rawY = ev.rawY.toInt()
        // Clearing at each down makes the velocity reflect only the current gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            velocityTracker?.clear()
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(ev)
        val screenWidth = getScreenWidth()
        val screenHeight = getScreenHeight()
        val navigationBarHeight = StatusBarUtils.getNavigationBarHeight()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startViewX = x.toInt()
                startViewY = y.toInt()
                touchDownX = rawX
                touchDownY = rawY
                hasMoved = false
                // A down is always passed on, so a child can start handling a tap.
                return super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: view x is 100 and the finger went down at raw x 500; at raw x 540,
                // tempX = 140.
                val tempX = startViewX + (rawX - touchDownX)
                val tempY = startViewY + (rawY - touchDownY)
                hasMoved = abs(rawX - touchDownX) >= touchSlop || abs(rawY - touchDownY) >= touchSlop
                if (enableHorizontalMove) {
                    x = tempX.toFloat()
                }
                // 水平方向不限制在屏幕内部，可以部分拖出屏幕
                // 垂直方向仍然限制在可视范围内
                val topLimit = getTopLimitY()
                val bottomLimit = getBottomLimitY()
                when {
                    // Example: with parent paddingTop 80 and tempY 20, y becomes 80.
                    tempY < topLimit -> y = topLimit.toFloat()
                    tempY > bottomLimit -> y = bottomLimit.toFloat()
                    else -> y = tempY.toFloat()
                }
                // A unit of 1 ms gives velocity in pixels per millisecond, so the 10f test below
                // means 10 px/ms.
                velocityTracker?.computeCurrentVelocity(1, 100000.0f)
                return if (hasMoved) {
                    true
                } else {
                    super.dispatchTouchEvent(ev)
                }
            }
            MotionEvent.ACTION_UP -> {
                // 归边到左侧或右侧停靠
                //确定当前位置是左侧还是右侧
                val centerX = x + width / 2
                val left = centerX + ((this.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                val middle = screenWidth / 2f
                val velocityTracker = velocityTracker
                //按照预计的落点和手势方向设定终点位置
                val dx = abs(ev.rawX - touchDownX)
                val dy = abs(ev.rawY - touchDownY)
                val finalX: Int = when (horizontalAlign) {
                    0 -> {
                        // In mode 0, a mainly horizontal fling faster than 10 px/ms snaps in its
                        // own direction; otherwise the side holding the center (plus start margin)
                        // wins. Example: screen 1080, width 200, inset 0, center 600 > 540, so
                        // finalX = 880.
                        if (velocityTracker != null && dx > dy && abs(velocityTracker.xVelocity) > 10f) {
                            if (ev.rawX - touchDownX > 0) {
                                screenWidth - width - edgeInset
                            } else {
                                edgeInset
                            }
                        } else {
                            if (left < middle) edgeInset else screenWidth - width - edgeInset
                        }
                    }
                    1 -> {
                        // 仅右贴边
                        screenWidth - width - edgeInset
                    }
                    else -> edgeInset
                }
                val startLeft = x
                val targetLeft = finalX.toFloat()

                // A target less than 10dp away is set directly, with no animation and no touch
                // blocking.
                if (abs(startLeft - targetLeft) < 10.dp) {

                    x = targetLeft
                } else {

                    val animator = ValueAnimator.ofFloat(startLeft, targetLeft)
                    animator.duration = 150
                    animator.addUpdateListener {
                        x = it.animatedValue as Float
                    }
                    animator.start()
                    snapAnimator = animator
                    touchBlockAnimator = animator
                }
                // Runs on every ACTION_UP, taps included, before any animation ends. True means
                // the left target.
                onSideSnapped(finalX == edgeInset)
                return if (hasMoved) {
                    true
                } else {
                    super.dispatchTouchEvent(ev)
                }
            }
            else -> return hasMoved || super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Parent height less its bottom padding and this view's height, e.g. 2400 − 100 − 200 = 2100.
     * Without a View parent, it is screen height less this view's height.
     */
    private fun getBottomLimitY(): Int {
        val parent = this.parent as? View
        return if (parent == null) {
            getScreenHeight() - height
        } else {
            parent.height - parent.paddingBottom - height
        }
    }

    /**
     * The parent's top padding, or 0 without a View parent.
     */
    private fun getTopLimitY(): Int {
        val parent = this.parent as? View
        return if (parent == null) {
            0
        } else {
            parent.paddingTop
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Any older scope is cancelled first, so at most one scope from this view is live.
        coroutineScope?.cancel()
        coroutineScope = FloatCoroutineScope()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        coroutineScope?.cancel()
        // Recycled and nulled so the next ACTION_DOWN obtains a fresh tracker.
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private class FloatCoroutineScope: CoroutineScope {
        /**
         * SupervisorJob keeps one failed child from cancelling its siblings. Main.immediate runs
         * on the main thread, without redispatch when the caller is already there.
         */
        override val coroutineContext: CoroutineContext = CoroutineName(defaultScopeKey()).plus(SupervisorJob()).plus(Dispatchers.Main.immediate).plus(CoroutineContexts.defaultElement())

    }
}
