package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * While the drawable is still loading, [emptyDrawable] is drawn in its place.
 * @param targetTextview the TextView that is invalidated once the drawable has loaded
 * @param model the model handed to Glide's load
 * @param width the fixed width of loaded drawable (in pixels)
 * @param height the fixed height of loaded drawable (in pixels)
 * @param emptyDrawable Drawable to use until real Drawable loads
 * @param verticalAlignment alignment of the drawable inside the line
 */
internal class GlideDynamicDrawableSpan(
    private val targetTextview: TextView,
    private val model: Any,
    val width: Int,
    val height: Int,
    private val emptyDrawable: Drawable = ColorDrawable(Color.WHITE),
    private val verticalAlignment: Int = ALIGN_CENTER
) : DynamicDrawableSpan() {

    private var drawable: Drawable? = null

    init {
        // The placeholder gets the same width × height bounds as the loaded drawable, so the line
        // layout does not change when loading finishes.
        emptyDrawable.setBounds(0, 0, width, height)
        Glide.with(targetTextview.context)
            .asDrawable()
            .override(width, height)
            .load(model)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    resource.setBounds(0, 0, width, height)
                    drawable = resource
                    // The span cannot redraw itself. Invalidating the TextView makes the next draw
                    // pick up the loaded drawable.
                    targetTextview.invalidate()
                }

                // The last loaded drawable stays in the field, so it keeps being drawn after a
                // clear.
                override fun onLoadCleared(drawable: Drawable?) {
                }
            })
    }

    override fun getDrawable(): Drawable {
        return drawable ?: emptyDrawable
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val b = getDrawable()
        // Save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save()

        // For any other alignment, the drawable's bottom sits on the line bottom.
        var transY = bottom - b.bounds.bottom

        when (verticalAlignment) {
            ALIGN_BASELINE ->
                transY -= paint.fontMetricsInt.descent
            ALIGN_CENTER -> {
                // center vertical
                transY = (top + (bottom - top) / 2 - b.bounds.height() / 2)
            }
            else -> {}
        }

        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
