/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on a ScaleListener. onTouchEvent
 * feeds each event to a ScaleGestureDetector first, then to its own handling, which follows one
 * active pointer. That handling starts a drag once movement passes touch slop. On release it
 * reports a fling when velocity reaches the system minimum. activePointerIndex is recomputed at
 * the end of every event and read by getPointerX and getPointerY. Positions during an event
 * therefore come from the index chosen after the previous one.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

class TouchGestureDetector(context: Context, private val listener: ScaleListener) {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * A value of -1 means no pointer is being followed.
     */
    private var activePointerId: Int = -1
    private var activePointerIndex = 0
    private var velocityTracker: VelocityTracker? = null
    private val minFlingVelocity: Float = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    private val touchSlop: Float =  ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    /**
     * Set back to false only on the next ACTION_DOWN, so it still reads true after a drag ends.
     */
    var isDragging = false
        private set
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            return scaleFactor.let {
                // Returning false makes ScaleGestureDetector keep accumulating movement instead of
                // resetting its span; negative factors are not passed on but still count as
                // handled.
                if (it.isNaN() || it.isInfinite())
                    false
                else {
                    if (it >= 0) {
                        listener.onScale(it, detector.focusX, detector.focusY)
                    }
                    return true
                }
            }
        }
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true
        override fun onScaleEnd(detector: ScaleGestureDetector) = Unit
    })

    private fun handleMotionEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                // Each gesture gets a fresh tracker, which is recycled on ACTION_UP or
                // ACTION_CANCEL.
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(event)
                lastX = getPointerX(event)
                lastY = getPointerY(event)
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = getPointerX(event)
                val y = getPointerY(event)
                val dx = x - lastX
                val dy = y - lastY
                // Until dragging starts, lastX and lastY stay at the down position, so slop is
                // measured from there. With a slop of 8, a move of dx 6 and dy 6 gives about 8.49,
                // which starts the drag and reports that whole delta.
                if (!isDragging) {
                    isDragging = sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                }
                if (isDragging) {
                    listener.onDrag(dx, dy)
                    lastX = x
                    lastY = y
                    // Moves before the slop is crossed are never added, so only dragging movement
                    // feeds the fling velocity.
                    velocityTracker?.addMovement(event)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                // A cancelled gesture drops the tracker without reporting a fling.
                if (velocityTracker != null) {
                    velocityTracker?.recycle()
                    velocityTracker = null
                }
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = -1
                velocityTracker?.let {
                    if (isDragging) {
                        lastX = getPointerX(event)
                        lastY = getPointerY(event)

                        // Velocity in pixels per second
                        it.addMovement(event)
                        it.computeCurrentVelocity(1000)

                        val vX = it.xVelocity
                        val vY = it.yVelocity

                        // Fast enough to count as a fling
                        if (max(abs(vX), abs(vY)) >= minFlingVelocity) {
                            // The larger absolute component is compared with the minimum, and both
                            // velocities are negated. A finger moving right at 2000 px/s sends
                            // -2000 as the x velocity.
                            listener.onFling(lastX, lastY, -vX, -vY)
                        }
                    }
                }
                // Recycle velocity tracker
                velocityTracker?.let {
                    it.recycle()
                    velocityTracker = null
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex: Int = MotionPointerUtil.getActionIndex(event.action)
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // When the followed pointer lifts, tracking moves to index 1 if index 0
                    // lifted, otherwise to index 0. Resetting lastX and lastY to that pointer
                    // keeps the next drag delta from jumping.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newPointerIndex)
                    lastX = event.getX(newPointerIndex)
                    lastY = event.getY(newPointerIndex)
                }
            }
        }

        // When no pointer is followed, pointer id 0 is looked up; if the resulting index makes
        // getX or getY throw, the getters fall back to the event's primary coordinates.
        activePointerIndex = event.findPointerIndex(if (activePointerId != -1) activePointerId else 0)
        return true
    }

    private fun getPointerX(event: MotionEvent): Float {
        return try {
            event.getX(activePointerIndex)
        } catch (e: Exception) {
            event.x
        }
    }

    private fun getPointerY(event: MotionEvent): Float {
        return try {
            event.getY(activePointerIndex)
        } catch (e: Exception) {
            event.y
        }
    }
    fun isScaling() = scaleDetector.isInProgress
    /**
     * The scale detector's return value is ignored, and every event is reported as handled so that
     * the view keeps receiving the gesture.
     */
    fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            scaleDetector.onTouchEvent(ev)
            return handleMotionEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Report the event as handled even if a detector rejects it
            true
        }
    }

    companion object
}
