/*
 * EditText that accepts images committed by the keyboard. onCreateInputConnection declares four
 * image MIME types and wraps the connection so committed content goes to onReceiveInputContent,
 * which requests read permission when the flags ask for it and passes the URI to
 * onInputImageReceived. Autofill is turned off on Q and later, a software layer is used on O_MR1
 * and earlier, and the spannable factory is shared with PBDTextView.
 */
package pdb.app.base.wigets

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

open class PBDEditTextView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyle: Int = android.R.attr.editTextStyle
): AppCompatEditText(context, attrs, defStyle) {

  var onInputImageReceived: ((Uri) -> Unit)? = null

  init {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }
    setSpannableFactory(PBDTextView.spannableFactory)
  }

  private fun onReceiveInputContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
    // If requesting permission throws, returning false tells the keyboard the content was refused.
    if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
      try {
        inputContentInfo.requestPermission()
      } catch (e: Exception) {
        return false
      }
    }
    // With no callback set, the result is false, so the content is reported as not consumed.
    onInputImageReceived?.invoke(inputContentInfo.contentUri) ?: return false
    return true
  }

  /**
   * AUTOFILL_TYPE_NONE on API 29 and later; older versions keep the default type.
   */
  override fun getAutofillType(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      AUTOFILL_TYPE_NONE
    } else {
      super.getAutofillType()
    }
  }

  override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
    // When super returns no connection, no wrapper is made and image commits cannot arrive.
    val inputConnection = super.onCreateInputConnection(editorInfo) ?: return null
    EditorInfoCompat.setContentMimeTypes(editorInfo, arrayOf("image/jpeg", "image/png", "image/gif", "image/webp"))
    return InputConnectionCompat.createWrapper(inputConnection, editorInfo) { inputContentInfo, flags, opts ->
      onReceiveInputContent(inputContentInfo, flags, opts)
    }
  }
}
