package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import com.google.android.material.shape.MaterialShapeDrawable

/** A background of rounded corners of [radiusPx], filled with [color] (none by default). */
fun View.setRoundedBackground(radiusPx: Number, color: Int = Color.TRANSPARENT) {
    background = MaterialShapeDrawable().apply {
        setCornerSize(radiusPx.toFloat())
        setTint(color)
    }
}

/** Lets the activity draw under a transparent status bar. */
fun setStatusBarColor(activity: Activity, color: Int = Color.TRANSPARENT) {
    activity.window.statusBarColor = color
}

/** Focuses this input and brings up the keyboard once the screen has settled (300 ms later). */
fun EditText.showKeyboardDelayed(scope: CoroutineScope) = showKeyboard(scope, 300L)

/** Puts the cursor back in [input] with the keyboard up. */
fun resetInput(input: EditText) = input.showKeyboard()
