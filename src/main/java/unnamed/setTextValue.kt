package unnamed

import android.widget.EditText

/** Sets the field's text with the cursor at its end. */
fun EditText.setTextValue(value: CharSequence?) {
    setText(value)
    setSelection(length())
}
