/*
 * Holds one bitmap or drawable and draws it fitted and centred in the view, multiplied by scale.
 * setImage shows an optional preview at once. For a uri source, it then decodes the image on a
 * single shared background thread, using power-of-two subsampling toward the view's width, and
 * posts the result back to the main thread. A loadId counter goes up with every setImage, reset
 * and recycle, so a decode that finishes after a newer request is discarded. Pinch and double tap
 * both go through applyScale, which clamps to the minimum and maximum scale, and touch handling
 * also records the most fingers used in a gesture.
 */
package pdb.app.common.images.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors

/**
 * Shows a still image decoded at the size the screen needs, a preview first when one is given. It
 * zooms with two fingers between [imageMinScale] and the max scale, zooms in on double tap when
 * zoom is enabled, and can be dragged to close while it is at its smallest scale.
 */
open class SubsamplingScaleImageViewDragClose @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Of these callbacks, this class calls onImageLoaded, onReady, onImageLoadError and
     * onPreviewReleased.
     */
    interface OnImageEventListener {
        fun onReady()
        fun onImageLoaded()
        fun onPreviewLoadError(e: Exception?)
        fun onImageLoadError(e: Exception?)
        fun onTileLoadError(e: Exception?)
        fun onPreviewReleased()
    }

    private var bitmap: Bitmap? = null
    private var drawable: Drawable? = null
    private var isPreview = false
    /**
     * This is the size the image is laid out with. It comes from the source's dimensions when
     * given, otherwise from the bitmap, so a small preview is drawn at the full image's size.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val drawMatrix = Matrix()
    private var listener: OnImageEventListener? = null
    private var tapListener: unnamed.OnTapListener? = null
    private var zoomEnabled = true
    private var minimumScaleType = 1
    private var doubleTapZoomStyle = 1
    private var doubleTapZoomDuration = 250
    private var maxScale = 2f
    private var doubleTapZoomScale = 1f
    private var orientation = -1
    /**
     * This goes up with each load request, reset and recycle; a decode result is applied only if
     * the id it captured still equals this value.
     */
    private var loadId = 0

    /** Zoom over the fitted image: 1 shows it fitted, 2 twice as large. */
    var scale = 1f
        private set
    var imageMinScale = 1f
        private set
    /**
     * Largest pointer count seen since the last ACTION_DOWN; for example, a pinch leaves 2 here.
     */
    var maxTouchCount = 0
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!zoomEnabled) return false
            // Scale factors multiply, so the zoom is relative to the current one; applyScale
            // clamps the product.
            applyScale(scale * detector.scaleFactor)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.onTap()
            return tapListener != null
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!zoomEnabled) return false
            // Double tap toggles the zoom. Above the minimum (with a 0.001 tolerance for float
            // drift) it zooms back out; otherwise it zooms to doubleTapZoomScale, which applyScale
            // still clamps into range.
            applyScale(if (scale > imageMinScale + 0.001f) imageMinScale else doubleTapZoomScale)
            return true
        }
    })

    fun setMinimumScaleType(type: Int) {
        minimumScaleType = type
    }

    fun setDoubleTapZoomStyle(style: Int) {
        doubleTapZoomStyle = style
    }

    fun setDoubleTapZoomDuration(duration: Int) {
        doubleTapZoomDuration = duration
    }

    fun setImageMinScale(min: Float) {
        imageMinScale = min
        // Raising the minimum pulls a smaller current zoom up to it; lowering it leaves the zoom
        // as it is.
        if (scale < min) applyScale(min)
    }

    fun setMaxScale(max: Float) {
        maxScale = max
    }

    fun setDoubleTapZoomScale(scale: Float) {
        doubleTapZoomScale = scale
    }

    fun setImageOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
    }

    fun setOnTapListener(listener: unnamed.OnTapListener?) {
        tapListener = listener
    }

    fun setOnImageEventListener(listener: OnImageEventListener?) {
        this.listener = listener
    }

    /** Dragging closes the viewer only while the image is not zoomed in. */
    fun canDragClose(): Boolean = scale <= imageMinScale + 0.001f

    fun hasImage(): Boolean = bitmap != null || drawable != null

    /**
     * Shows [preview] at once when given, then [image] once it is decoded; a resource is shown
     * as is.
     */
    fun setImage(image: ImageSource, preview: ImageSource? = null) {
        // The id is captured before any work, so the posted decode result can tell whether a newer
        // setImage, reset or recycle happened in the meantime.
        val id = ++loadId
        if (preview != null) {
            showSource(preview, isPreview = true)
        }
        val uri = image.uri
        // Bitmap and resource sources need no decoding, so they replace any preview at once and
        // both events fire synchronously.
        if (uri == null) {
            showSource(image, isPreview = false)
            listener?.onImageLoaded()
            listener?.onReady()
            return
        }
        // Before the first layout the width is 0, so the screen width is used as the decode
        // target.
        val targetWidth = (if (width > 0) width else resources.displayMetrics.widthPixels)
        decoder.execute {
            val result = runCatching { decode(uri, targetWidth) }
            post {
                // A stale result is dropped without any callback.
                if (id != loadId) return@post
                result.onSuccess { decoded ->
                    if (decoded == null) {
                        // A null bitmap from BitmapFactory is reported as an error with no
                        // exception.
                        listener?.onImageLoadError(null)
                    } else {
                        bitmap = decoded
                        drawable = null
                        isPreview = false
                        // Declared dimensions win over the decoded ones because subsampling
                        // shrinks the bitmap; for example, an image 4000 wide decoded at sample 2
                        // is 2000 wide but keeps imageWidth 4000.
                        if (image.width > 0) imageWidth = image.width else imageWidth = decoded.width
                        if (image.height > 0) imageHeight = image.height else imageHeight = decoded.height
                        invalidate()
                        listener?.onImageLoaded()
                        listener?.onReady()
                    }
                }.onFailure { listener?.onImageLoadError(it as? Exception) }
            }
        }
    }

    private fun showSource(source: ImageSource, isPreview: Boolean) {
        this.isPreview = isPreview
        bitmap = source.bitmap
        // The bitmap is also overwritten with the source's own (possibly null) bitmap, so no
        // content from a previous source remains.
        drawable = if (source.resource != 0) ContextCompat.getDrawable(context, source.resource) else null
        // Resource sources have no bitmap, so their size stays 0 unless dimensions were given.
        imageWidth = if (source.width > 0) source.width else bitmap?.width ?: 0
        imageHeight = if (source.height > 0) source.height else bitmap?.height ?: 0
        invalidate()
    }

    private fun decode(uri: android.net.Uri, targetWidth: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This first pass reads only the image bounds; if no stream can be opened, the pass is
        // skipped.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // The sample doubles while halving once more still leaves at least targetWidth pixels. For
        // example, an image 4000 wide with a 1080 target: 4000/2=2000 passes, giving sample 2;
        // 4000/4=1000 fails, so it decodes 2000 wide.
        while (bounds.outWidth / (sample * 2) >= targetWidth) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        // A second stream is opened for the real decode because the first one was consumed by the
        // bounds pass.
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun applyScale(value: Float) {
        // The lower bound is capped at maxScale so that a minimum set above the maximum cannot
        // make coerceIn throw; in that case both bounds equal maxScale.
        scale = value.coerceIn(imageMinScale.coerceAtMost(maxScale), maxScale)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The count restarts at the first finger of each new gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) maxTouchCount = 0
        maxTouchCount = maxOf(maxTouchCount, event.pointerCount)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // The event is always consumed so the later pointers and moves of the gesture keep
        // arriving here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // There is nothing to lay out before the view has a size.
        if (width == 0 || height == 0) return
        drawable?.let {
            // A drawable is stretched over the whole view, not fitted or zoomed.
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }
        val b = bitmap ?: return
        val w = if (imageWidth > 0) imageWidth else b.width
        val h = if (imageHeight > 0) imageHeight else b.height
        // This is the fit-inside factor times the zoom. For example, a 4000x3000 image in a
        // 1080x1920 view gives min(0.27, 0.64)=0.27, so at scale 1 it is drawn 1080x810.
        val fit = minOf(width / w.toFloat(), height / h.toFloat()) * scale
        val dst = RectF(0f, 0f, w * fit, h * fit).apply {
            // This centres the rectangle; when zoomed past the view, the offsets go negative and
            // the image overflows equally on each side.
            offset((width - width()) / 2f, (height - height()) / 2f)
        }
        // The actual bitmap's pixels are mapped onto the target rectangle, so a subsampled or
        // preview bitmap fills the same space as the full-size image.
        drawMatrix.setRectToRect(RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()), dst, Matrix.ScaleToFit.FILL)
        canvas.drawBitmap(b, drawMatrix, paint)
    }

    /** Drops the image and the zoom. */
    fun reset() {
        // Bumping the id drops any decode still in flight.
        loadId++
        scale = imageMinScale.coerceAtLeast(0f)
        invalidate()
    }

    /** Frees the shown image; the preview is reported released. */
    fun recycle() {
        loadId++
        if (isPreview) listener?.onPreviewReleased()
        bitmap = null
        drawable = null
        invalidate()
    }

    private companion object {
        /**
         * One thread is shared by every instance, so decodes run one at a time in request order.
         */
        val decoder = Executors.newSingleThreadExecutor()
    }
}
