package unnamed

import android.view.View

/** Rounds [view]'s corners by [radiusDp]. */
fun applyRoundCorners(view: View, radiusDp: Number) = view.roundCorners(radiusDp)
