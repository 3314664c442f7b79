/*
 * Shows an image with rounded corners and an optional small text or icon label in the bottom-right
 * corner. With hasLabel, the image sits inside an inner FrameLayout container added to this view;
 * otherwise the image is a direct child and the container stays detached. Whether container has a
 * parent is the one test later methods use to choose where the label goes, which view setImageSize
 * resizes and which view getDisplayView returns. The label is built on the first setLabel call and
 * reused afterwards.
 */
package pdb.app.profilebase.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.graphics.ColorUtils

import pdb.app.profilebase.R

import unnamed.DensityUtils

class ImageCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
    hasLabel: Boolean = false
) : FrameLayout(context, attrs, defStyle) {

    val imageView: ImageView
    private val container = FrameLayout(context)

    private var label: TextView? = null

    init {
        unnamed.ColorUtils.setCornerRadius(this, 2)

        imageView = ImageView(context)
        imageView.adjustViewBounds = true

        (if (hasLabel) container else this).also {
            if (hasLabel) {
                addView(
                    it,
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
                )
            }
            it.addView(
                imageView,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
            )
        }
    }

    /**
     * The early return means repeated setLabel calls reuse one TextView.
     */
    private fun ensureLabel() {
        if (label != null) {
            return
        }
        val label = TextView(context)
        val horizontalPadding = DensityUtils.dpToPxInt(8, context)
        val verticalPadding = DensityUtils.dpToPxInt(2, context)

        label.textSize = 12f
        label.typeface = Typeface.DEFAULT_BOLD
        // Alpha 178 of 255 makes white about 70% opaque, and the next line gives the icon the same
        // colour.
        label.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, 178))
        label.compoundDrawableTintList = label.textColors
        label.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        label.setBackgroundResource(R.drawable.bg_image_label)

        // The label goes into the container when it is attached, otherwise into this view.
        this
            .run { if (container.parent == null) this else container }
            .addView(
                label,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END or Gravity.BOTTOM }
            )

        this.label = label
    }

    fun setLabel(@DrawableRes img: Int) {
        ensureLabel()
        // Icon mode clears the text and text mode clears the icons, so only one shows at a time.
        label!!.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0)
        label!!.text = null
        label!!.visibility = VISIBLE
    }

    fun setLabel(text: String) {
        ensureLabel()
        label!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        label!!.text = text
        label!!.visibility = VISIBLE
    }

    fun hideLabel() {
        label?.visibility = GONE
    }

    /**
     * Resizes the container in label mode so the label follows the image's bounds; the cast holds
     * because init gave both views FrameLayout params.
     */
    fun setImageSize(width: Int, height: Int) {
        val view = if (container.parent != null) container else imageView
        with(view.layoutParams as LayoutParams) {
            this.width = width
            this.height = height
            view.layoutParams = this
        }
    }

    fun getDisplayView(): View {
        return if (container.parent == null) imageView else container
    }
}
