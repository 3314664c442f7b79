/*
 * Slides the last child sideways, keeping its translationX between 0 and minus the first child's
 * width, and snaps it open or closed when the finger lifts. onInterceptTouchEvent claims a gesture
 * once it passes the touch slop. onTouchEvent then moves the view relative to where it stood at
 * ACTION_DOWN. open, close and the release snap all go through moveTo, which tells the listener
 * only when the opened state flips. With fewer than two children, or while dragging is locked,
 * touches pass through untouched.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row whose main view (the last child) slides left to reveal the actions behind it (the first
 * child).
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout?)
        fun onOpened(view: SwipeRevealLayout?)
        fun onSwiping(view: SwipeRevealLayout?, dx: Float)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: SwipeListener? = null
    private var lockDrag = false
    private var downX = 0f
    private var startTranslation = 0f
    private var dragging = false

    var isOpened: Boolean = false
        private set

    /**
     * These are null and 0 with fewer than two children, which turns every move and touch handler
     * into a no-op.
     */
    private val mainView: View? get() = if (childCount > 1) getChildAt(childCount - 1) else null
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    fun setSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun open(animate: Boolean) = moveTo(-revealWidth.toFloat(), animate, true)

    fun close(animate: Boolean) = moveTo(0f, animate, false)

    private fun moveTo(x: Float, animate: Boolean, opened: Boolean) {
        val main = mainView ?: return
        // Cancels a running slide so it cannot finish later and overwrite the new target.
        main.animate().cancel()
        if (animate) main.animate().translationX(x).start() else main.translationX = x
        if (isOpened != opened) {
            isOpened = opened
            if (opened) listener?.onOpened(this) else listener?.onClosed(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag || mainView == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                startTranslation = mainView!!.translationX
                dragging = false
            }
            // Only horizontal travel counts. Once the gesture is claimed, the parent may no longer
            // take it away.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val main = mainView
        if (lockDrag || main == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                startTranslation = main.translationX
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: reveal width 200, start at -200, finger moved +50 gives -150. The
                // result is clamped to [-200, 0].
                val x = (startTranslation + event.x - downX).coerceIn(-revealWidth.toFloat(), 0f)
                main.translationX = x
                listener?.onSwiping(this, x)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Snaps open past half the width: with a width of 200, a translation of -101 opens
                // and -100 closes.
                if (-main.translationX > revealWidth / 2f) open(true) else close(true)
            }
        }
        return true
    }
}
