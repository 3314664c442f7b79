package unnamed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/* The view helpers of the collection sheets, joined to the view helpers of ViewExt.kt. */

fun applyRoundCorners(view: View, radiusDp: Number) = view.roundCorners(radiusDp)

/** An input box: corners rounded by [radiusDp]. */
fun EditText.applyInputStyle(radiusDp: Number) = roundCorners(radiusDp)

/** Enables or disables a button, dimmed while disabled. */
fun View.setClickEnabled(enabled: Boolean) = setEnabledState(enabled)

/** Fills an input with [text] (nothing for null), the cursor at its end. */
fun EditText.setTextValue(text: CharSequence?) {
    setText(text)
    setSelection(length())
}

/**
 * Limits [editText] to [maxLength] characters; this hint shows "count/maxLength" once at most
 * [hintThreshold] characters are left. [onLength] hears each new length.
 */
fun TextView.watchLengthLimit(editText: EditText, maxLength: Int, hintThreshold: Int, onLength: (Int) -> Unit) {
    editText.filters = arrayOf(android.text.InputFilter.LengthFilter(maxLength))
    val update = { length: Int ->
        visibility = if (maxLength - length <= hintThreshold) View.VISIBLE else View.GONE
        text = "$length/$maxLength"
        onLength(length)
    }
    update(editText.length())
    editText.doAfterTextChanged { update(it?.length ?: 0) }
}
