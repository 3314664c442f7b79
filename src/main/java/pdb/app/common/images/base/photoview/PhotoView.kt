/*
 * Zooms by setting the view's own scaleX and scaleY around its pivot, not by transforming the
 * drawable. Pinches scale immediately, while setScale called from outside animates over
 * zoomDuration by default; both clamp to the minimum and maximum. Every touch goes to both
 * detectors and is consumed, and single taps are reported as fractions of the view's size.
 */
package pdb.app.common.images.base.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for animated pictures that zooms with two fingers between [minimumScale] and
 * [maximumScale] and reports single taps; [maxTouchCount] is the most fingers of the current
 * gesture.
 */
open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun interface OnPhotoTapListener {
        /** [x] and [y] are fractions of the view's width and height. */
        fun onPhotoTap(view: View, x: Float, y: Float)
    }

    var scale = 1f
        private set
    var minimumScale = 1f
        private set
    var maximumScale = 3f
        private set
    var maxTouchCount = 0
        private set
    private var zoomDuration = 200L
    private var tapListener: OnPhotoTapListener? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Pinch factors multiply the current scale and apply without animation, so the image
            // follows the fingers.
            setScale(scale * detector.scaleFactor, animate = false)
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // A view that is not yet laid out has no size to divide by, so the tap is left
            // unhandled.
            val w = width.takeIf { it > 0 } ?: return false
            val h = height.takeIf { it > 0 } ?: return false
            // For example, a tap at (270, 480) in a 1080x1920 view reports 0.25, 0.25.
            tapListener?.onPhotoTap(this@PhotoView, e.x / w, e.y / h)
            return tapListener != null
        }
    })

    fun setMaximumScale(scale: Float) {
        maximumScale = scale
    }

    fun setZoomTransitionDuration(duration: Int) {
        zoomDuration = duration.toLong()
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        tapListener = listener
    }

    fun setScale(value: Float, animate: Boolean = true) {
        // For example, with the defaults, 5 becomes 3 and 0.5 becomes 1.
        scale = value.coerceIn(minimumScale, maximumScale)
        if (animate) {
            // scale is set to the target at once, before the animation reaches it, so a pinch
            // during the animation multiplies the target value.
            animate().scaleX(scale).scaleY(scale).setDuration(zoomDuration).start()
        } else {
            scaleX = scale
            scaleY = scale
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The finger count restarts with each new gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) maxTouchCount = 0
        maxTouchCount = maxOf(maxTouchCount, event.pointerCount)
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
