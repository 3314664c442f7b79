/*
 * A FrameLayout that can be dragged vertically by touches starting in its top peek area, and
 * animated between rest and an expanded position near the top of the screen. dispatchTouchEvent
 * tracks each gesture, decides whether the container claims it, and shifts translationY while a
 * drag is live. A posted Runnable re-anchors the drag 100 ms after the down. Setting expend
 * cancels any running animation and starts the matching one, and its progress is reported to
 * coordinateListener.
 */
package pdb.app.base.wigets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import pdb.app.base.R
import unnamed.dpToPx

class PeekContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Refreshed on every ACTION_DOWN.
     */
    var downTime: Long = SystemClock.uptimeMillis()
    var peekHeight: Int = 0
    var topRemainSpace: Int = 0
    var expend = false
        set(value) {
            // Assigning the same value again does nothing, so a running animation is not
            // restarted.
            if (field != value) {
                field = value
                // The running animation is cancelled first, so that two animators never drive
                // translationY at the same time.
                animator?.cancel()
                if (field) {
                    animateExpand()
                } else {
                    animateCollapse()
                }
            }
        }

    private var dragging = false
    private var downX = 0F
    private var downY = 0F
    private var lastX = 0F
    private var lastY = 0F
    private var dragStartX = 0F
    private var dragStartY = 0F
    private var animator: Animator? = null
    var coordinateListener: ((Float) -> Unit)? = null

    init {
        // The 61 dp and 48 dp defaults apply only when attrs is non-null; otherwise both sizes
        // stay 0.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.PeekContainerView).apply {
                peekHeight =
                    getDimensionPixelSize(R.styleable.PeekContainerView_peek_height, 61.dpToPx(context))
                topRemainSpace = getDimensionPixelSize(
                    R.styleable.PeekContainerView_peek_top_remain_space,
                    48.dpToPx(context)
                )
                recycle()
            }
        }
    }

    /**
     * Runs 100 ms after a down inside the peek area unless that gesture ends first, and anchors the
     * drag at the latest touch position.
     */
    private val delayedDragStart = Runnable {
        dragging = true
        dragStartX = lastX
        dragStartY = lastY
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = downX
                lastY = downY
                // The drag starts anchored at the down position until delayedDragStart moves the
                // anchor.
                dragStartY = downY
                downTime = SystemClock.uptimeMillis()
                // only touches inside the peek area start a drag
                dragging = ev.y < peekHeight
                if (dragging) {
                    // Every UP or CANCEL below removes this callback, so a short tap never
                    // re-anchors the next gesture.
                    handler.postDelayed(delayedDragStart, 100)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                lastX = ev.x
                lastY = ev.y
                if (dragging) {
                    // Each move adds the touch's current offset from the anchor to the existing
                    // translation.
                    translationY += ev.y - dragStartY
                }
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
                handler.removeCallbacks(delayedDragStart)
            }

            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                handler.removeCallbacks(delayedDragStart)
            }
        }
        // A live drag claims the event; otherwise it goes on to the children.
        return dragging || super.dispatchTouchEvent(ev)
    }

    private fun animateExpand() {
        // The target lifts the view by the screen height minus topRemainSpace; for example, a 2000
        // px screen with 144 px remaining gives translationY −1856.
        animator = ObjectAnimator.ofFloat(
            this,
            TRANSLATION_Y,
            translationY,
            -context.resources.displayMetrics.heightPixels.toFloat() + topRemainSpace
        ).apply {
            duration = 300
            addUpdateListener {
                // The listener receives 0 → 1 while expanding; the collapse listener below reports
                // 1 → 0, so the value reads the same in both directions.
                coordinateListener?.invoke(it.animatedFraction)
            }
            start()
        }
    }

    private fun animateCollapse() {
        animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, translationY, 0F).apply {
            duration = 300
            addUpdateListener {
                coordinateListener?.invoke(1F - it.animatedFraction)
            }
            start()
        }
    }
}
