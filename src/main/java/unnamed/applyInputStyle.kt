package unnamed

import android.view.View

/** Gives an input field its rounded corners of [radiusDp]. */
fun View.applyInputStyle(radiusDp: Int) = roundCorners(radiusDp)
