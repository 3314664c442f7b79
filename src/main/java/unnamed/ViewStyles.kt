package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText

/** Clips the view to a capsule: corners as round as its height allows. */
fun View.applyChipStyle() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
        }
    }
    clipToOutline = true
}

/** Clips the view to a rectangle with corners of radius pixels. */
fun View.applyRoundedOutline(radius: Float) = clipToRoundRect(radius)

fun moveCursorToEnd(editText: EditText) {
    editText.setSelection(editText.text?.length ?: 0)
}

/** The rounded look of the audio bubbles. */
fun View.applyViewStyle() = roundCorners(8)

/** Shows the text (gone when empty). */
fun android.widget.TextView.showText(text: CharSequence?) = setTextOrGone(text)

/** Round icon buttons: clipped to a circle so their background shows as a disc. */
fun View.applyTint() = clipToCircle()

/** The colour with its alpha set to alpha (0 to 1). */
fun Int.alpha(alpha: Float): Int = withAlpha(alpha)

/** Icons centred inside their view, not stretched. */
fun android.widget.ImageView.applyDefaultStyle() {
    scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
}

fun View.roundCorner(radiusDp: Number) = roundCorners(radiusDp)

/** A colour of the app's resources, as this fragment's theme gives it. */
fun androidx.fragment.app.Fragment.resColor(@androidx.annotation.ColorRes id: Int): Int = resolveColor(id)

fun View.updateVisibility(visibility: Int) = applyVisibility(visibility)

/** Clears the image shown. */
fun android.widget.ImageView.resetImage() = setImageDrawable(null)

/** The block's value for value. */
inline fun <T, R> transform(value: T, block: (T) -> R): R = block(value)
