/*
 * Lays out a horizontal stack of overlapping round images, one per path, each loaded with the
 * supplied Glide RequestBuilder. loadImages reuses existing children by index, appends new Image
 * views through addImage and removes any surplus. After a non-null call, the child count therefore
 * equals the path count. Earlier paths sit above later ones because they get a higher
 * translationZ.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import pdb.app.base.R

import unnamed.ColorUtils
import unnamed.DensityUtils
import com.bumptech.glide.RequestBuilder

class StackCircleImageGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr) {

    val isEmpty: Boolean
        get() = childCount <= 0

    /**
     * Side length of each image in pixels, 32dp unless sci_image_size overrides it. It is read
     * once in init and then applies to every image added later.
     */
    private var imageSize = DensityUtils.dpToPx(32, context)

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.StackCircleImageGroup)
            imageSize = ta.getDimensionPixelSize(R.styleable.StackCircleImageGroup_sci_image_size, imageSize)
            ta.recycle()
        }
    }

    private fun addImage(position: Int): Image {
        val imageView = Image(context)
        val lp = FrameLayout.LayoutParams(imageSize, imageSize)
        // Each image overlaps the previous one by a quarter of its size
        lp.marginStart = (imageSize * (24f / 32) * position).toInt()
        addView(imageView, lp)
        return imageView
    }

    fun loadImages(paths: List<String>?, requestBuilder: RequestBuilder<Drawable>) {
        // A null list leaves the current images in place, while an empty list removes all of them.
        if (paths == null) return
        paths.forEachIndexed { index, path ->
            val imageView = if (index < childCount) {
                (getChildAt(index) as Image)
            } else {
                addImage(index)
            }
            // Three paths get z values 3, 2 and 1, so the first image is drawn on top where they
            // overlap.
            imageView.translationZ = (paths.size - index).toFloat()
            requestBuilder.load(path).into(imageView)
        }
        val residue = childCount - paths.size
        if (residue > 0) {
            removeViews(paths.size, residue)
        }
    }

    private class Image @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1,
    ) : AppCompatImageView(context, attrs, defStyleAttr) {

        private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            ColorUtils.applyRoundCorner(this, -1)
            borderPaint.color = ColorUtils.getColorCompat(context, R.color.solid_whitetrans_01)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = DensityUtils.dpToPxF(1, context)
        }

        /**
         * The ring is drawn after the image, with a radius of half the width, outlining the view's
         * circular bounds.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val cx = width / 2f
            val cy = height / 2f
            canvas.drawCircle(cx, cy, cx, borderPaint)
        }
    }
}
