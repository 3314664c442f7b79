package unnamed

import android.view.View

/** The same padding of [px] on all four sides. */
fun View.applyPadding(px: Int) = setPadding(px, px, px, px)
