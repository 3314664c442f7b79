package unnamed

import android.annotation.SuppressLint
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged

/**
 * Limits [input] to [maxLength] characters; this view shows "length/max" once fewer than
 * [hintThreshold] remain. [onLengthChanged] hears each new length.
 */
@SuppressLint("SetTextI18n")
fun TextView.watchLengthLimit(
    input: EditText,
    maxLength: Int,
    hintThreshold: Int,
    onLengthChanged: (Int) -> Unit,
) {
    input.filters = input.filters + InputFilter.LengthFilter(maxLength)
    val update = { length: Int ->
        isVisible = maxLength - length < hintThreshold
        text = "$length/$maxLength"
        onLengthChanged(length)
    }
    input.doAfterTextChanged { update(it?.length ?: 0) }
    update(input.text.length)
}
