package unnamed

import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged

/**
 * Limits [editText] to [maxLength] characters; this view shows "length/maxLength" once no more
 * than [hintThreshold] characters are left. [onLengthChanged] hears the length now and on every
 * change.
 */
fun TextView.watchLengthLimit(
    editText: EditText,
    maxLength: Int,
    hintThreshold: Int,
    onLengthChanged: (Int) -> Unit,
) {
    editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    val update = { length: Int ->
        isVisible = maxLength - length <= hintThreshold
        text = "$length/$maxLength"
        onLengthChanged(length)
    }
    update(editText.length())
    editText.doAfterTextChanged { update(it?.length ?: 0) }
}
