package unnamed

import android.graphics.drawable.GradientDrawable
import android.widget.EditText

/** The app's input field look: the secondary background with [radiusDp] rounded corners. */
fun EditText.applyInputStyle(radiusDp: Int) {
    background = GradientDrawable().apply {
        setColor(context.getColorCompat(pdb.app.base.R.color.bg_03))
        cornerRadius = radiusDp.dpToPxFloat(context)
    }
}
