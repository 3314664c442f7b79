package unnamed

import android.view.View

/** Gives this view the same padding, [px], on every side. */
fun View.applyDimension(px: Int) = setPadding(px, px, px, px)
