package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText
import kotlinx.coroutines.launch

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

/** A Glide request for this fragment's views with the common placeholder colour. */
val androidx.fragment.app.Fragment.placeholderRequest: com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>
    get() = com.bumptech.glide.Glide.with(this).asDrawable().placeholder(pdb.app.base.R.color.common_placeholder_color)

/** Shows [text] in this field with the cursor after it. */
fun EditText.setRichText(text: CharSequence?) {
    setText(text)
    setSelection(this.text?.length ?: 0)
}

/** Focuses this field and opens the keyboard once it is laid out. */
fun EditText.autoFocus(scope: kotlinx.coroutines.CoroutineScope) {
    scope.launch {
        kotlinx.coroutines.delay(200)
        requestFocus()
        val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        imm?.showSoftInput(this@autoFocus, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }
}
