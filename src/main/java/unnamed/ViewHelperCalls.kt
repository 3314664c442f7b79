package unnamed

import android.view.View

/* Helpers of ViewHelpers.kt called as plain functions. */

fun applyRoundOutline(view: View, radiusPx: Number = -1) = view.applyRoundOutline(radiusPx)

fun fadeOut(view: View) = view.fadeOut()
