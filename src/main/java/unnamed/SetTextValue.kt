package unnamed

import android.widget.EditText

/** Puts [value] in the field with the cursor at its end (null clears it). */
fun EditText.setTextValue(value: String?) {
    setText(value.orEmpty())
    setSelection(text.length)
}
